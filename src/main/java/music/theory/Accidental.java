/*
 * Each accidental carries a printed symbol, which toString returns, and a semitone offset that
 * Note.computePitch adds; ACCIDENTALS holds values() in declaration order for Note's parser.
 */
package music.theory;

import java.util.ArrayList;
import java.util.Arrays;

public enum Accidental {

    NONE("", 0),
    SHARP("#", 1),
    FLAT("b", -1);

    public static final ArrayList<Accidental> ACCIDENTALS = new ArrayList<>(Arrays.asList(values()));

    public final String symbol;
    public final int offset;

    Accidental(String symbol, int offset) {
        this.symbol = symbol;
        this.offset = offset;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
