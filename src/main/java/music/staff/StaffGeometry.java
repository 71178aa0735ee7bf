/*
 * Derives the pixel measurements of a five-line staff from a view's width and height and the scale
 * of a note size. The constructor fixes line spacing, staff bounds, stem length, note head
 * half-sizes and the line endpoints, but leaves the clef, accidental and octave size arrays for
 * the caller to fill, for example with scaleSize. computePoints must run after those arrays are
 * filled; it combines them with KEY_SIGNATURE_POSITIONS to give one point per clef, accidental and
 * step.
 */
package music.staff;

import android.graphics.PointF;

import app.model.NoteSize;
import app.widgets.IntRange;

import static music.staff.StaffMetrics.ACCIDENTAL_COUNT;
import static music.staff.StaffMetrics.ACCIDENTAL_OFFSETS;
import static music.staff.StaffMetrics.CLEF_TYPE_COUNT;
import static music.staff.StaffMetrics.KEY_SIGNATURE_POSITIONS;
import static music.staff.StaffMetrics.SCALE_SIZE;

public class StaffGeometry {

    public final IntRange[] clefBitmapSizes = new IntRange[CLEF_TYPE_COUNT];
    public final int[] clefYOffsets = new int[CLEF_TYPE_COUNT];
    public final IntRange[] accidentalSizes = new IntRange[ACCIDENTAL_COUNT];
    public final PointF[][][] keySignaturePositions = new PointF[CLEF_TYPE_COUNT][ACCIDENTAL_COUNT][SCALE_SIZE];
    public final float[] staffLinePoints = new float[20];
    public final int[] clefWidths = new int[CLEF_TYPE_COUNT];
    public final float[] accidentalOffsets = new float[ACCIDENTAL_COUNT];
    public final IntRange[] octaveSizes = new IntRange[2];

    public int staffTop, staffBottom;
    public int staffHeight;
    public int halfSpacing;
    public int stemLength;
    public int lineSpacing;
    public final int width, height;
    public IntRange noteHeadSize;

    public StaffGeometry(int width, int height, NoteSize noteSize) {
        this.width = width;
        this.height = height;

        int contentHeight = (int) (height / noteSize.scale);
        int margin = (height - contentHeight) / 2;
        // Example: height 360 at scale 1 gives contentHeight 360, margin 0 and lineSpacing 20. An
        // odd result is lowered by one so that halfSpacing divides it exactly.
        lineSpacing = contentHeight / 18;
        if (lineSpacing % 2 != 0) lineSpacing--;
        staffHeight = lineSpacing * 4;
        // Centers the staff in the content area: with the numbers above, staffTop = 0 + 180 - 40 =
        // 140 and staffBottom = 220.
        staffTop = (int) (margin + contentHeight / 2f - staffHeight / 2f);
        halfSpacing = lineSpacing / 2;
        staffBottom = staffTop + staffHeight;

        stemLength = 3 * lineSpacing;
        int headSize = lineSpacing - 2;
        // w and h are half-sizes: lineSpacing 20 gives headSize 18, h 9 and w (int) 22.5 / 2 = 11.
        // Throughout this code, IntRange holds the width in min and the height in max.
        int h = headSize / 2, w = (int) (headSize * 1.25f) / 2;
        noteHeadSize = new IntRange(w, h);

        int j = 0;
        // Fills four floats per line, x0 y0 x1 y1, the layout that Canvas.drawLines takes; each
        // line spans from 0 to width.
        for (int i = 0; i < 5; i++) {
            staffLinePoints[j] = 0;
            staffLinePoints[j + 3] = staffLinePoints[j + 1] = staffTop + i * lineSpacing;
            staffLinePoints[j + 2] = this.width;
            j += 4;
        }
    }

    public static IntRange scaleSize(int size, float scale, IntRange ratio) {
        int h = (int) (size * scale);
        // Keeps ratio's width-to-height proportion at the new height: size 40, scale 1.5 and ratio
        // (30, 80) give h 60 and w 22, truncated. A ratio.max of zero throws ArithmeticException.
        int w = ratio.min * h / ratio.max;
        return new IntRange(w, h);
    }

    public final void computePoints() {

        // Only index 0 of each array is checked, so every entry must be set before the call.
        if (accidentalSizes[0] == null || clefBitmapSizes[0] == null) return;
        int staffBottom = staffTop + staffHeight;

        for (int clef = 0; clef < CLEF_TYPE_COUNT; clef++) {
            int clefWidth = clefBitmapSizes[clef].min;
            for (int acc = 0; acc < ACCIDENTAL_COUNT; acc++) {
                int x = clefWidth + 20;
                int accidentalWidth = accidentalSizes[acc].min;
                float offset = ACCIDENTAL_OFFSETS[acc];
                float smallOffset = accidentalSizes[acc].max / 2f;
                for (int step = 0; step < SCALE_SIZE; step++) {
                    // Example: staffBottom 220, halfSpacing 10, a sign 30 high and position 8 give
                    // y = 220 - 15 - 80 - 0 = 125. x starts 20 past the clef width and advances
                    // one sign width per step.
                    float y = staffBottom - smallOffset -
                            KEY_SIGNATURE_POSITIONS[clef][acc][step] * halfSpacing - offset;
                    keySignaturePositions[clef][acc][step] = new PointF(x, y);
                    x += accidentalWidth;
                }
            }
        }
    }

}
