/*
 * Loads, scales and keeps the bitmaps and paints used to draw a staff into the given view, sizing
 * everything from geometry. geometry must be assigned before any load method, updateScale or
 * drawLedgerLine runs. correctTintPaint and wrongTintPaint must be set before
 * loadAccidentalBitmaps, because each tinted copy is drawn through them. Clef bitmaps are indexed
 * by Clef ordinal and accidental bitmaps by accidentalIndexOf, matching the size arrays in
 * StaffGeometry.
 */
package music.staff;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import music.theory.Accidental;
import music.theory.Clef;
import app.model.Tolerance;
import app.widgets.IntRange;

import static music.staff.StaffMetrics.ACCIDENTAL_COUNT;
import static music.staff.StaffMetrics.CLEF_TYPE_COUNT;

public class StaffRenderer {

    public final Bitmap[] clefBitmaps = new Bitmap[CLEF_TYPE_COUNT];
    public final Bitmap[] accidentalBitmaps = new Bitmap[ACCIDENTAL_COUNT];
    public final Bitmap[] correctAccidentalBitmaps = new Bitmap[ACCIDENTAL_COUNT];
    public final Bitmap[] wrongAccidentalBitmaps = new Bitmap[ACCIDENTAL_COUNT];
    public final Bitmap[] octaveBitmaps = new Bitmap[2];

    public final RectF noteRect = new RectF();
    public final RectF overlayRect = new RectF();
    public final Path dashPath = new Path();

    public final View view;

    public Paint linePaint;
    public Paint staffLinePaint;
    public Paint notePaint;
    public Paint stemPaint;
    public Paint beamPaint;

    public Paint correctTintPaint;
    public Paint wrongTintPaint;
    public Paint ledgerPaint;
    public Paint correctPaint;
    public Paint wrongPaint;
    public Paint dashPaint;
    public Paint disabledPaint;

    public StaffGeometry geometry;

    /**
     * Both start at -1, outside any valid clef or accidental index.
     */
    public int clefIndex = -1;
    public int keyAccidentalIndex = -1;
    public int keyAccidentalCount = 0;
    public int noteCount = 0;

    public StaffRenderer(View view) {
        this.view = view;
    }

    /**
     * Extends the line half a spacing past each side of the note rectangle: left 100, right 122
     * and halfSpacing 10 draw from 90 to 132.
     */
    public final void drawLedgerLine(RectF r, float y, Canvas canvas) {
        canvas.drawLine(
                r.left - geometry.halfSpacing, y,
                r.right + geometry.halfSpacing, y,
                linePaint);
    }

    public final void loadAccidentalBitmaps(Accidental type, int resId) {
        int index = accidentalIndexOf(type);
        Resources resources = view.getResources();
        Bitmap original = BitmapFactory.decodeResource(resources, resId);
        IntRange accSz = geometry.accidentalSizes[index];
        // Scales to the width in min and the height in max of the precomputed accidental size.
        // Both tinted copies are made from this scaled bitmap, not from the source.
        Bitmap scaled = Bitmap.createScaledBitmap(original, accSz.min, accSz.max, true);
        accidentalBitmaps[index] = scaled;
        correctAccidentalBitmaps[index] = filtered(scaled, correctTintPaint);
        wrongAccidentalBitmaps[index] = filtered(scaled, wrongTintPaint);
        // The source is freed once the scaled copies exist, unless scaling kept it as the bitmap.
        if (scaled != original) original.recycle();
    }

    // Mutable copy of the bitmap, redrawn onto itself through the given paint.
    private static Bitmap filtered(Bitmap source, Paint paint) {
        Bitmap copy = source.copy(source.getConfig(), true);
        new Canvas(copy).drawBitmap(copy, 0.0F, 0.0F, paint);
        return copy;
    }

    public final void loadClefBitmap(Clef clef, int resId) {
        int index = clef.ordinal();
        Bitmap original = BitmapFactory.decodeResource(view.getResources(), resId);
        IntRange size = geometry.clefBitmapSizes[index];
        // Uses the same scaling and source release as the accidental loader, but makes no tinted
        // copies.
        clefBitmaps[index] = Bitmap.createScaledBitmap(original, size.min, size.max, true);
        if (clefBitmaps[index] != original) original.recycle();
    }

    public void updateScale(Tolerance tol) {
        // Number of notes that fit across the staff: width 1000, lineSpacing 20 and limit 5 give
        // 1000 / 100 = 10.
        noteCount = (int) (geometry.width / (geometry.lineSpacing * tol.limit));
    }

    public final int accidentalIndexOf(Accidental accidental) {
        // NONE maps to -1, so only SHARP (0) and FLAT (1) index the accidental arrays.
        return accidental.ordinal() - 1;
    }

    public final IntRange[] measureBitmaps(int... resIds) {
        Resources res = view.getResources();
        IntRange[] sizes = new IntRange[resIds.length];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Each resource is decoded, its width and height are kept in argument order, and the
        // bitmap is recycled at once.
        for (int i = 0; i < resIds.length; i++) {
            Bitmap b = BitmapFactory.decodeResource(res, resIds[i]);
            sizes[i] = new IntRange(b.getWidth(), b.getHeight());
            b.recycle();
        }
        return sizes;
    }
}
