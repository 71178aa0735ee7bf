/*
 * Size presets, each carrying a scale value that falls from 2.5 at TINY to 1 at HUGE.
 */
package app.model;

public enum NoteSize {
    TINY(2.5f),
    SMALL(2f),
    MEDIUM(1.5f),
    LARGE(1.25f),
    HUGE(1f);

    public final float scale;

    NoteSize(float scale) {
        this.scale = scale;
    }
}
