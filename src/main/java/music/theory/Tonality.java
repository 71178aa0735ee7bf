/*
 * Represents a key signature as an accidental plus a count: 0 with NONE, or 1 to 7 with SHARP or
 * FLAT. getInstance checks the pair with validate and returns one cached instance per pair, so
 * instances obtained through it can be compared by reference. The public constructor also
 * validates, but it makes a fresh object outside the cache.
 */
package music.theory;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Tonality {

    // Order in which sharps enter a key signature; flats enter in the reverse order.
    public static final List<String> STEP_ORDER = Arrays.asList("Fa", "Do", "Sol", "Re", "La", "Mi", "Si");
    @SuppressLint("UseSparseArrays")
    public static final HashMap<Integer, Tonality> CACHE = new HashMap<>();


    public final Accidental accidental;
    public final int count;

    public Tonality(Accidental accidental, int count) {
        validate(accidental, count);
        this.accidental = accidental;
        this.count = count;
    }

    public static Tonality defaultTonality() {
        return getInstance(Accidental.NONE, 0);
    }

    public static Tonality getInstance(Accidental accidental, int count) {
        validate(accidental, count);

        // Each pair gets a distinct key: NONE is 0, SHARP n is n (1 to 7), and FLAT n is n + 7 (8
        // to 14).
        int key = accidental == Accidental.NONE ? 0
                : count + (accidental.ordinal() - 1) * 7;

        Tonality t = CACHE.get(key);

        if (t == null) {
            t = new Tonality(accidental, count);
            CACHE.put(key, t);
        }

        return t;
    }

    public static void validate(Accidental accidental, int count) {
        if (accidental == Accidental.NONE && count != 0
                || accidental != Accidental.NONE && (count < 1 || count > 7)) {
            throw new IllegalArgumentException(
                    String.format("Wrong Tonality: %s%d", accidental, count));
        }
    }
}
