/*
 * Models a note by solfège step, octave, accidental and key, and derives two numbers from them:
 * pitch, a semitone count with Do of octave 4 at 60, and position, a step count with 7 steps per
 * octave. Notes are built from a text signature, a position, a name and octave, or a raw pitch.
 * The first three compute pitch with computePitch, and the last works backward from a pitch.
 * Tonality's STEP_ORDER decides which steps a key raises or lowers, and stepNames is shared static
 * state that changes how every note prints through getLocalizedName.
 */
package music.theory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Note {

    public static final List<String> SOLFEGE_NAMES = Arrays.asList("Do", "Re", "Mi", "Fa", "Sol", "La", "Si");
    public static final List<Integer> SEMITONE_TO_STEP = Arrays.asList(0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6);
    public static final List<Integer> STEP_SEMITONES = Arrays.asList(0, 2, 4, 5, 7, 9, 11);
    /**
     * Matches a step name, an optional # or b, and digits; matches() in matchSignature requires
     * the whole string to fit.
     */
    public static final String NOTE_REGEX = String.format("(%s)(#|b?)(\\d*)", String.join("|", SOLFEGE_NAMES));
    public static final Pattern NOTE_PATTERN = Pattern.compile(NOTE_REGEX);

    public static Note lowest;
    public static Note highest;
    public static List<String> stepNames = SOLFEGE_NAMES;

    public final int position;
    public final String name;
    public final int octave;
    public final Tonality tonality;
    public final Accidental accidental;
    public final int pitch;

    public Note(String signature, Tonality tonality) {
        this.tonality = tonality;
        Matcher matcher = matchSignature(signature);
        String group2 = Objects.requireNonNull(matcher.group(2));
        String group3 = Objects.requireNonNull(matcher.group(3));
        name = matcher.group(1);

        for (Accidental option : Accidental.ACCIDENTALS) {
            if (group2.equals(option.symbol)) {
                accidental = option;
                // An octave part with no digits passes the pattern but makes parseInt throw
                // NumberFormatException.
                octave = Integer.parseInt(group3);
                pitch = computePitch(octave, name, tonality, accidental);
                // Example: Sol#4 in the default key gives pitch 60 + 7 + 1 = 68 and position 4 * 7
                // + 4 = 32.
                position = octave * 7 + SOLFEGE_NAMES.indexOf(name);
                return;
            }
        }
        throw new IllegalArgumentException("Unknown sign for accidental: " + group2);
    }

    public Note(int position, Tonality tonality, Accidental accidental) {
        this.position = position;
        this.tonality = tonality;
        this.accidental = accidental;
        // position must be non-negative, since a negative value gives a negative remainder and get
        // throws. For example, 32 gives octave 4 and Sol.
        octave = position / 7;
        name = SOLFEGE_NAMES.get(position % 7);
        pitch = computePitch(octave, name, tonality, accidental);
    }

    public Note(String name, int octave) {
        this.name = name;
        this.octave = octave;
        tonality = Tonality.defaultTonality();
        accidental = Accidental.NONE;
        // An unknown name gives index -1 here, and computePitch then throws
        // IndexOutOfBoundsException.
        position = octave * 7 + SOLFEGE_NAMES.indexOf(name);
        pitch = computePitch(octave, name, tonality, accidental);
    }

    /**
     * Builds a note from an absolute pitch; pitches between scale steps are spelled as sharps.
     */
    public Note(int pitch) {
        this.pitch = pitch;
        int pitchInOctave = pitch % 12;
        tonality = Tonality.defaultTonality();
        // Example: pitch 61 gives remainder 1, octave 4 and position 28. pitch must be
        // non-negative, or the remainder indexes out of range.
        octave = pitch / 12 - 1;
        position = SEMITONE_TO_STEP.get(pitchInOctave) + 7 * octave;
        int index = Collections.binarySearch(STEP_SEMITONES, pitchInOctave);
        if (index >= 0) {
            accidental = Accidental.NONE;
            name = SOLFEGE_NAMES.get(index);
        } else {
            accidental = Accidental.SHARP;
            // For a missing semitone, binarySearch returns -(insertion point) - 1, so abs(index +
            // 2) is the step just below. For 1 it returns -2, which gives Do, so 61 reads as Do#4.
            name = SOLFEGE_NAMES.get(Math.abs(index + 2));
        }
    }

    public static void setStepNames(String[] names) {
        if (names.length != SOLFEGE_NAMES.size()) {
            throw new IllegalArgumentException("Illegal notes notation!");
        }
        // Arrays.asList wraps the caller's array, so later writes to that array change the names
        // every note prints.
        stepNames = Arrays.asList(names);
    }

    public static Matcher matchSignature(String signature) {
        Matcher matcher = NOTE_PATTERN.matcher(signature);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Unknown note signature: " + signature);
        }
        return matcher;
    }

    public static int computePitch(int octave, String name, Tonality tonality, Accidental accidental) {
        // Example: Si of octave 4 in a one-flat key gives 60 + 11 + 0 - 1 = 70.
        int pitch = 12 * (octave + 1);
        int step = SOLFEGE_NAMES.indexOf(name);
        pitch += STEP_SEMITONES.get(step);
        pitch += accidental.offset;
        pitch += evaluateOffset(tonality, name);
        return pitch;
    }

    // Semitone shift that the key signature applies to the given step.
    private static int evaluateOffset(Tonality tonality, String name) {
        int index = Tonality.STEP_ORDER.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown note: " + name);
        }
        switch (tonality.accidental) {
            case FLAT:
                // Flats enter from the end of STEP_ORDER, so with count 1 only Si (index 6) is
                // lowered. Sharps take the first count entries, so two sharps raise Fa and Do.
                if (index >= 7 - tonality.count) return -1;
                break;
            case SHARP:
                if (index < tonality.count) return 1;
                break;
        }
        return 0;
    }

    public String getLocalizedName() {
        // Finds the step's index in SOLFEGE_NAMES and prints the name from stepNames at that
        // index.
        return formatName(stepNames.get(SOLFEGE_NAMES.indexOf(name)));
    }

    public final String formatName(String name) {
        // The accidental prints through its toString as its symbol, as in Sol#4.
        return String.format("%s%s%d", name, accidental, octave);
    }

    @Override
    public boolean equals(Object o) {
        // Object.equals is an identity check used as a shortcut before comparing pitch alone. As a
        // result, spellings such as Do#4 and Reb4, both pitch 61, are equal whatever their key.
        if (super.equals(o)) return true;

        if (o == null || Note.class != o.getClass()) return false;

        Note note = (Note) o;

        return pitch == note.pitch;
    }

    @Override
    public int hashCode() {
        // The pitch alone, as in equals.
        return pitch;
    }

    @Override
    public String toString() {
        return formatName(name);
    }
}
