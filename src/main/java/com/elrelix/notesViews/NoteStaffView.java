/*
 * Custom view for a note-reading drill: it draws a staff with a random clef, key signature and a
 * row of random notes, then grades the user's guesses one note at a time. generateNotes picks the
 * clef, tonality and notes from the NoteRandomizer, and onDraw lays them out with the
 * StaffRenderer's geometry, paints and bitmaps. setStaffSize builds that geometry and loads those
 * bitmaps, and runWhenLaidOut defers such work until measured sizes exist. checkAnswer colours the
 * current note, advances only on a correct answer, and starts a new set once every note is
 * answered.
 */
package com.elrelix.notesViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.enums.NoteRandomizerSupport;
import app.usb.NoteRandomizer;
import music.theory.Accidental;
import music.theory.Clef;
import music.theory.Note;
import music.theory.Tonality;
import music.staff.DrawableIds;
import music.staff.StaffGeometry;
import music.staff.StaffMetrics;
import music.staff.StaffRenderer;
import app.model.AnswerState;
import app.model.ColorPaint;
import app.model.NoteSize;
import app.model.TintPaint;
import app.model.Tolerance;
import app.widgets.Pair;
import app.widgets.IntRange;
import app.notes.view.OnLayoutListener;

import java.util.ArrayList;

/** Renders notes on a musical staff.*/
public class NoteStaffView extends View {

    public NoteSize staffSize = NoteSize.MEDIUM;
    public Tolerance notesDensity = Tolerance.AVERAGE;
    public final ArrayList<AnswerState> notes = new ArrayList<>();
    public final NoteRandomizer noteRandomizer = new NoteRandomizer();
    public final StaffRenderer staffRenderer = new StaffRenderer(this);
    /**
     * Index of the next note to answer; it equals notes.size() once every note is answered, and
     * getCurrentNote then returns null.
     */
    public int noteIndex = 0;
    public Clef clef;
    public Tonality tonality;
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();
    /**
     * Mirrors the clef into the renderer as its ordinal, or -1 for no clef, which makes onDraw
     * skip everything but the staff lines.
     */
    private void setClef(Clef clef) {
        this.clef = clef;
        staffRenderer.clefIndex = clef == null ? -1 : clef.ordinal();
        invalidate();
    }
    /**
     * Reads the renderer's clefIndex, so it must follow setClef; with no clef the key index
     * becomes -1 and onDraw draws no key signature.
     */
    private void setTonality(Tonality tonality) {
        this.tonality = tonality;
        if(staffRenderer.clefIndex < 0) {
            staffRenderer.keyAccidentalIndex = -1;
        } else {
            staffRenderer.keyAccidentalIndex = staffRenderer.accidentalIndexOf(tonality.accidental);
            staffRenderer.keyAccidentalCount = tonality.count;
        }
        invalidate();
    }
    public NoteStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public Note getCurrentNote() {
        return noteIndex >= notes.size() ? null : notes.get(noteIndex).note;
    }
    public NoteRandomizer getNoteRandomizer() {
        return noteRandomizer;
    }
    public void generateWhenLaidOut() {
        runWhenLaidOut(this::generateNotes);
    }
    /**
     * Replaces the whole note set. It clears the answers, picks a clef uniformly from the
     * randomizer's clef ranges and a tonality from its list, and fills noteCount notes only when
     * both exist. With no clef ranges the set stays empty, but pending actions still run.
     */
    public final void generateNotes() {
        notes.clear();
        noteIndex = 0;
        NoteRandomizer randomizer = noteRandomizer;
        Clef nextClef;
        if(randomizer.clefRanges.map.size() <= 0) {
            nextClef = null;
        } else {
            int index = randomizer.random.nextInt(randomizer.clefRanges.map.size());
            nextClef = randomizer.clefRanges.keys.get(index);
        }
        setClef(nextClef);
        Tonality nextTonality;
        if(randomizer.tonalities.isEmpty()) {
            nextTonality = Tonality.defaultTonality();
        } else {
            int index = randomizer.random.nextInt(randomizer.tonalities.size());
            nextTonality = randomizer.tonalities.get(index);
        }
        setTonality(nextTonality);
        int count = staffRenderer.noteCount;
        ArrayList<Note> generated = new ArrayList<>(count);
        if(clef != null && tonality != null) {
            // The clef's range is a pair of note names, low then high; high.position must not be
            // below low.position, or nextInt below throws.
            Pair<String> range = randomizer.clefRanges.map.get(clef);
            Note low = new Note(range.first, tonality);
            Note high = new Note(range.second, tonality);
            if(Note.lowest == null) {
                Note.lowest = new Note("La0", Tonality.defaultTonality());
            }
            Note lowest = Note.lowest;
            if(Note.highest == null) {
                Note.highest = new Note("Do8", Tonality.defaultTonality());
            }
            Note highest = Note.highest;
            for(int i = 0; i < count; i++) {
                // Inclusive range: for low.position 10 and high.position 14 the step is 10 to 14.
                int step = randomizer.random.nextInt(high.position - low.position + 1) + low.position;
                NoteRandomizerSupport<Accidental> accidentals = randomizer.accidentals;
                // A single remaining accidental is taken directly; otherwise one is drawn with the
                // static NoteRandomizerSupport generator, not the randomizer's own. An empty
                // remaining list makes nextInt(0) throw.
                int accidentalIndex = accidentals.remaining.size() == 1 ? 0 : NoteRandomizerSupport.RANDOM.nextInt(accidentals.remaining.size());
                Accidental accidental = accidentals.remaining.get(accidentalIndex);
                Note note = new Note(step, tonality, accidental);
                int pitch = note.pitch;
                // Keep the note inside the piano range by moving it one step.
                if(pitch < lowest.pitch) {
                    note = new Note(note.position + 1, tonality, accidental);
                } else if(pitch > highest.pitch) {
                    note = new Note(note.position - 1, tonality, accidental);
                }
                generated.add(note);
            }
        }
        for(Note note : generated) {
            notes.add(new AnswerState(note));
        }
        invalidate();
        for(Runnable action : pendingActions) {
            action.run();
        }
    }
    /**
     * Staff lines are always drawn. Everything else needs a clef: clef bitmap, key signature, then
     * each note left to right with ledger lines, optional octave sign, tilted head, stem and
     * accidental, and last a translucent overlay when the view is disabled.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StaffRenderer renderer = staffRenderer;
        canvas.drawLines(renderer.geometry.staffLinePoints, renderer.linePaint);
        int clefIndex = renderer.clefIndex;
        if(clefIndex >= 0) {
            canvas.drawBitmap(renderer.clefBitmaps[clefIndex], 10.0F, renderer.geometry.clefYOffsets[clefIndex], renderer.notePaint);
            int keyIndex = renderer.keyAccidentalIndex;
            // Key signature copies sit at precomputed positions per clef and accidental type; the
            // count must not exceed that array's length.
            if(keyIndex >= 0 && renderer.keyAccidentalCount > 0) {
                PointF[] positions = renderer.geometry.keySignaturePositions[renderer.clefIndex][keyIndex];
                for(int i = 0; i < renderer.keyAccidentalCount; i++) {
                    canvas.drawBitmap(renderer.accidentalBitmaps[renderer.keyAccidentalIndex], positions[i].x, positions[i].y, renderer.notePaint);
                }
            }
            // IntRange min serves as bitmap width and max as height, matching createScaledBitmap
            // in setStaffSize.
            int keyWidth = keyIndex < 0 ? 0 : renderer.geometry.accidentalSizes[keyIndex].min * renderer.keyAccidentalCount;
            StaffGeometry geometry = renderer.geometry;
            int notesStart = geometry.clefWidths[renderer.clefIndex] + keyWidth;
            // Notes are centred in equal slots: width 1000, notesStart 200 and noteCount 8 give
            // noteStep 100 and centres at 250, 350 and so on up to 950; integer division drops any
            // remainder.
            int noteStep = (geometry.width - notesStart) / renderer.noteCount;
            float x = noteStep / 2 + notesStart;
            for(AnswerState state : notes) {
                Note note = state.note;
                AnswerState.Result result = state.result;
                // A CORRECT result uses correctPaint, WRONG uses wrongPaint, and any other uses
                // notePaint.
                Paint paint = result != AnswerState.Result.CORRECT ? result != AnswerState.Result.WRONG ? renderer.notePaint : renderer.wrongPaint : renderer.correctPaint;
                // line counts half-spaces up from the bottom staff line, so y rises by half a line
                // spacing per unit and the five lines sit at 0, 2, 4, 6 and 8.
                int line = note.position - StaffMetrics.CLEF_OFFSETS[renderer.clefIndex];
                // Notes far outside the staff are drawn shifted by octaves with an octave sign.
                int octaveShift = note.octave;
                // Octave 7 gives shift 1 and octave 8 gives shift 2, drawn that many scales lower;
                // octaves 1 to 6 draw in place; octave 0 gives shift -1 and is drawn one scale
                // higher.
                if(octaveShift >= 7) {
                    octaveShift -= 6;
                    line -= StaffMetrics.SCALE_SIZE * octaveShift;
                } else if(octaveShift > 0) {
                    octaveShift = 0;
                } else {
                    octaveShift--;
                    line -= StaffMetrics.SCALE_SIZE * octaveShift;
                }
                float y = geometry.staffBottom - geometry.lineSpacing * line / 2;
                IntRange headSize = geometry.noteHeadSize;
                RectF rect = renderer.noteRect;
                float halfWidth = headSize.min;
                float halfHeight = headSize.max;
                rect.set(x - halfWidth, y - halfHeight, halfWidth + x, halfHeight + y);
                if(line >= 10) {
                    for(int ledger = line / 2 - 4; ledger >= 1; ledger--) {
                        renderer.drawLedgerLine(rect, geometry.staffTop - geometry.lineSpacing * ledger, canvas);
                    }
                } else if(line <= -2) {
                    for(int ledger = line / 2; ledger < 0; ledger++) {
                        renderer.drawLedgerLine(rect, geometry.staffBottom - geometry.lineSpacing * ledger, canvas);
                    }
                }
                if(octaveShift != 0) {
                    int signIndex = Math.abs(octaveShift) - 1;
                    IntRange signSize = geometry.octaveSizes[signIndex];
                    Bitmap signBitmap = renderer.octaveBitmaps[signIndex];
                    int direction = Integer.signum(octaveShift);
                    float gap = geometry.lineSpacing * 1.0F;
                    float signTop;
                    // A positive shift puts the sign above the head and a negative one below it,
                    // each one line spacing clear of the head.
                    if(direction > 0) {
                        signTop = rect.top - gap - signSize.max;
                    } else {
                        signTop = rect.bottom + gap;
                    }
                    // A dashed line runs right from the head's left edge through the sign's
                    // vertical middle, ending in a short tick that points toward the note.
                    float lineY = signSize.max / 2.0F + signTop;
                    int lineLength = headSize.min * 2 + geometry.halfSpacing;
                    canvas.drawBitmap(signBitmap, rect.left - signSize.min, signTop, renderer.notePaint);
                    renderer.dashPath.reset();
                    renderer.dashPath.moveTo(rect.left, lineY);
                    Path path = renderer.dashPath;
                    float length = lineLength;
                    path.rLineTo(length, 0.0F);
                    canvas.drawPath(renderer.dashPath, renderer.dashPaint);
                    float endX = rect.left + length;
                    canvas.drawLine(endX, lineY, endX, direction * signSize.max / 2.0F + lineY, renderer.notePaint);
                }
                // The canvas state is saved and restored so only the oval is tilted, not the stem
                // or later notes.
                canvas.save();
                canvas.rotate(-25.0F, x, y);
                canvas.drawOval(renderer.noteRect, paint);
                canvas.restore();
                float stemStart;
                float stemEnd;
                float stemX;
                if(line >= 4) {
                    RectF noteRect = renderer.noteRect;
                    stemX = noteRect.left + 1.0F;
                    float bottom = noteRect.bottom;
                    float padding = geometry.halfSpacing;
                    stemStart = bottom - padding;
                    stemEnd = geometry.stemLength + y + padding;
                } else {
                    RectF noteRect = renderer.noteRect;
                    stemX = noteRect.right - 1.0F;
                    float top = noteRect.top;
                    float padding = geometry.halfSpacing;
                    stemStart = top + padding;
                    stemEnd = y - geometry.stemLength - padding;
                }
                canvas.drawLine(stemX, stemStart, stemX, stemEnd, paint);
                int accidentalIndex = renderer.accidentalIndexOf(note.accidental);
                if(note.accidental != Accidental.NONE) {
                    // The accidental bitmap follows the same result rule as the head paint. It
                    // sits left of the head by twice the head half-width plus its own width,
                    // raised by a per-accidental offset.
                    Bitmap bitmap = result != AnswerState.Result.CORRECT ? result != AnswerState.Result.WRONG ? renderer.accidentalBitmaps[accidentalIndex] : renderer.wrongAccidentalBitmaps[accidentalIndex] : renderer.correctAccidentalBitmaps[accidentalIndex];
                    IntRange accidentalSize = geometry.accidentalSizes[accidentalIndex];
                    canvas.drawBitmap(bitmap, (int) (x - geometry.noteHeadSize.min * 2.0F - accidentalSize.min),
                            (int) (y - accidentalSize.max / 2.0F - geometry.accidentalOffsets[accidentalIndex]), renderer.notePaint);
                }
                x += noteStep;
            }
            // The overlay is drawn last so it fades the notes, and only when a clef is set.
            if(!renderer.view.isEnabled()) {
                renderer.overlayRect.set(0.0F, 0.0F, renderer.view.getMeasuredWidth(), renderer.view.getMeasuredHeight());
                canvas.drawRect(renderer.overlayRect, renderer.disabledPaint);
            }
        }
    }
    /**
     * While a layout pass is pending, the action goes to a global-layout listener instead of
     * running now, so measured sizes exist when it runs.
     */
    public final void runWhenLaidOut(Runnable action) {
        if(!isLayoutRequested()) {
            action.run();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutListener(this, action));
        }
    }
    public void setNotesDensity(Tolerance notesDensity) {
        this.notesDensity = notesDensity;
        runWhenLaidOut(() -> staffRenderer.updateScale(this.notesDensity));
    }
    public void setStaffSize(NoteSize staffSize) {
        this.staffSize = staffSize;
        // Deferred because the geometry is built from the measured width and height.
        runWhenLaidOut(() -> {
            StaffRenderer renderer = this.staffRenderer;
            StaffGeometry geometry = new StaffGeometry(getMeasuredWidth(), getMeasuredHeight(), this.staffSize);
            renderer.geometry = geometry;
            // Index 0 is the treble drawable and 1 the bass; onDraw indexes these arrays by clef
            // ordinal.
            IntRange[] clefSizes = renderer.measureBitmaps(new int[]{DrawableIds.treble_clef_200, DrawableIds.bass_clef_100});
            for(int i = 0; i < clefSizes.length; i++) {
                geometry.clefBitmapSizes[i] = StaffGeometry.scaleSize(geometry.staffHeight, StaffMetrics.CLEF_SCALES[i], clefSizes[i]);
                float lineY = StaffMetrics.CLEF_LINE_OFFSETS[i] * geometry.lineSpacing + geometry.staffTop;
                // The clef is shifted up so its anchor point, a fraction of the bitmap height,
                // lands on its reference staff line.
                geometry.clefYOffsets[i] = (int) (lineY - StaffMetrics.CLEF_ANCHORS[i] * geometry.clefBitmapSizes[i].max);
                // A clef 60 pixels wide reserves (60 + 20) * 1.2 = 96 pixels before the key
                // signature.
                geometry.clefWidths[i] = (int) ((geometry.clefBitmapSizes[i].min + 20) * 1.2F);
            }
            geometry.computePoints();
            IntRange[] accidentalSizes = renderer.measureBitmaps(new int[]{DrawableIds.sharp_100, DrawableIds.flat_100});
            for(int i = 0; i < accidentalSizes.length; i++) {
                geometry.accidentalSizes[i] = StaffGeometry.scaleSize(geometry.lineSpacing, StaffMetrics.ACCIDENTAL_SCALES[i], accidentalSizes[i]);
                geometry.accidentalOffsets[i] = StaffMetrics.ACCIDENTAL_OFFSETS[i] * geometry.lineSpacing;
            }
            geometry.computePoints();
            IntRange[] octaveSizes = renderer.measureBitmaps(new int[]{DrawableIds.eight_va_100, DrawableIds.fifteen_va_55});
            for(int i = 0; i < octaveSizes.length; i++) {
                geometry.octaveSizes[i] = StaffGeometry.scaleSize(geometry.lineSpacing, 1.0F, octaveSizes[i]);
            }
            renderer.notePaint = new ColorPaint(Color.BLACK);
            renderer.linePaint = new ColorPaint(Color.GRAY);
            renderer.correctPaint = new ColorPaint(-12614849);
            renderer.wrongPaint = new ColorPaint(-1232325);
            renderer.correctTintPaint = new TintPaint(-12614849);
            renderer.wrongTintPaint = new TintPaint(-1232325);
            renderer.dashPaint = new ColorPaint(Color.BLACK);
            renderer.dashPaint.setStyle(Paint.Style.STROKE);
            renderer.dashPaint.setPathEffect(new DashPathEffect(new float[]{3.0F, 2.0F}, 0.0F));
            renderer.disabledPaint = new Paint();
            renderer.disabledPaint.setARGB(200, 255, 255, 255);
            renderer.loadClefBitmap(Clef.TREBLE, DrawableIds.treble_clef_200);
            renderer.loadClefBitmap(Clef.BASS, DrawableIds.bass_clef_100);
            renderer.loadAccidentalBitmaps(Accidental.SHARP, DrawableIds.sharp_100);
            renderer.loadAccidentalBitmaps(Accidental.FLAT, DrawableIds.flat_100);
            int[] octaveIds = {DrawableIds.eight_va_100, DrawableIds.fifteen_va_55};
            // Octave signs are scaled to the sizes computed above, so renderer.geometry must
            // already hold the new geometry.
            for(int i = 0; i < 2; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(renderer.view.getResources(), octaveIds[i]);
                IntRange size = renderer.geometry.octaveSizes[i];
                renderer.octaveBitmaps[i] = Bitmap.createScaledBitmap(bitmap, size.min, size.max, true);
                // createScaledBitmap can return the source bitmap when no scaling is needed, so
                // the source is recycled only when a new bitmap was made.
                if (renderer.octaveBitmaps[i] != bitmap) bitmap.recycle();
            }
            this.staffRenderer.updateScale(notesDensity);
        });
    }
    /**
     * Grades only the current note: a match marks it correct and advances, and a miss marks it
     * wrong and keeps it current for another try. After the last note is answered correctly, a new
     * set is generated once the view is laid out.
     */
    public void checkAnswer(Note selected) {
        if(noteIndex >= notes.size()) return;
        AnswerState current = this.notes.get(noteIndex);
        if(current.note.equals(selected)) {
            current.result = AnswerState.Result.CORRECT;
            ++noteIndex;
        } else {
            current.result = AnswerState.Result.WRONG;
        }
        invalidate();
        if(noteIndex >= notes.size()) {
            generateWhenLaidOut();
        }
    }

    /**
     * Joins the localized names with single spaces and leaves a trailing space; an empty note set
     * gives an empty string.
     */
    public String getNotes() {
        StringBuilder builder = new StringBuilder();
        for (AnswerState state:notes
             ) {
            builder.append(state.note.getLocalizedName()).append(" ");
        }
        return builder.toString();
    }
}
