/*
 * Constant tables for staff layout: each two-entry array matches the two clefs or the two
 * accidentals, and the counts size the arrays in StaffGeometry and StaffRenderer.
 */
package music.staff;

import music.theory.Accidental;
import music.theory.Clef;
import music.theory.Note;

public class StaffMetrics {

    public static final float[] CLEF_SCALES =        {1.5f, 0.75f};
    public static final int[]   CLEF_LINE_OFFSETS =  {3, 1};
    public static final float[] CLEF_ANCHORS =       {0.65f, 0.3f};
    public static final int[]   CLEF_OFFSETS =       {30, 18};
    public static final float[] ACCIDENTAL_SCALES =  {2.5f, 2.1f};
    public static final float[] ACCIDENTAL_OFFSETS = {0.f, 0.5f};

    // Key signature sign positions, in half line spacings above the bottom staff line, per clef and accidental.
    public static final int[][][] KEY_SIGNATURE_POSITIONS = {
        {{ 8,	 5,	  9,	  6,	  3,	  7,	  4,},
         { 4,	 7,	  3,	  6,	  2,	  5,	  1,}},
        {{ 6,	 3,	  7,	  4,	  1,	  5,	  2,},
         { 2,	 5,	  1,	  4,	  0,	  3,	 -1,}}
    };

    public static final int CLEF_TYPE_COUNT = Clef.values().length;
    /**
     * NONE is excluded, giving 2, so index 0 is SHARP and 1 is FLAT, as accidentalIndexOf
     * computes.
     */
    public static final int ACCIDENTAL_COUNT = Accidental.values().length - 1;
    public static final int SCALE_SIZE = Note.SOLFEGE_NAMES.size();
}
