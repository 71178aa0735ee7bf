/*
 * Mutable cursor over notes that starts from a Note's name, octave and position and keeps the
 * name's index in the solfege list; callers step it forward themselves.
 */
package app.notes;

import music.theory.Note;

public class NoteCursor {

    public static final int NOTE_COUNT = Note.SOLFEGE_NAMES.size();
    public String sign;
    public int octave, noteIndex;
    public int position;
    public int iterations;

    public NoteCursor(Note note) {
        iterations = 0;
        sign = note.name;
        octave = note.octave;
        position = note.position;
        noteIndex = Note.SOLFEGE_NAMES.indexOf(sign);
        if (noteIndex < 0)
            throw new IllegalArgumentException("Unknown note sign: " + sign);
    }

    /**
     * Appends the cursor's current octave to any name, so a name "X" at octave 4 gives "X4".
     */
    public final String formatNote(String name) {
        return String.format("%s%d", name, octave);
    }

    @Override
    public String toString() {
        return formatNote(sign);
    }
}
