/*
 * Two clefs whose ordinals index the per-clef arrays; parse accepts only the exact lowercase names
 * and throws IllegalArgumentException for anything else.
 */
package music.theory;

public enum Clef {

    TREBLE, BASS;

    public static Clef parse(String initializer) {
        switch (initializer) {
            case "treble":
                return TREBLE;
            case "bass":
                return BASS;
            default:
                throw new IllegalArgumentException("Unknown clef initializer: " + initializer);
        }
    }
}
