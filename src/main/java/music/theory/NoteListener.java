/*
 * A callback set for note and text selection changes and for connection state; implementers supply
 * all six methods.
 */
package music.theory;

public interface NoteListener {

    void onNoteSelected(Note note);

    void onTextSelected(String text);

    void onNoteDeselected(Note note);

    void onTextDeselected(String text);

    void onConnected();

    void onDisconnected();
}
