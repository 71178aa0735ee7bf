/*
 * Robolectric tests of the trainer started from the launcher. They check that the first set keeps
 * to the default clef ranges and that an answer advances only when right. They also check that the
 * last right answer deals a new set, and that huge notes draw without error in a large window.
 */
package app.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.preference.PreferenceManager;

import app.model.AnswerState;

import com.elrelix.notesViews.NoteStaffView;

import host.Host;

import music.theory.Note;
import music.theory.Tonality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TrainerTest {

    @Test
    public void launcherOpensTheTrainerWithNotesInTheDefaultRanges() throws Exception {
        MidiActivity trainer = (MidiActivity) Host.launch().get();
        NoteStaffView staff = trainer.staff;
        assertNotNull(staff.clef);
        assertTrue(staff.staffRenderer.noteCount > 0);
        assertEquals(staff.staffRenderer.noteCount, staff.notes.size());
        // Defaults: treble Do4 to Do6, bass Do2 to Do4, compared by staff position.
        String[] range = staff.clef == music.theory.Clef.TREBLE ? new String[] {"Do4", "Do6"} : new String[] {"Do2", "Do4"};
        for (AnswerState state : staff.notes) {
            assertTrue(state.note.position >= new Note(range[0], Tonality.defaultTonality()).position);
            assertTrue(state.note.position <= new Note(range[1], Tonality.defaultTonality()).position);
        }
        // With no keyboard attached the staff stays disabled.
        assertFalse(staff.isEnabled());
    }

    @Test
    public void answersMoveOnOnlyWhenRightAndTheLastDealsANewSet() throws Exception {
        MidiActivity trainer = (MidiActivity) Host.launch().get();
        NoteStaffView staff = trainer.staff;
        AnswerState first = staff.notes.get(0);
        // One semitone off is wrong: the note is marked WRONG and the index stays at 0.
        trainer.onNoteSelected(new Note(first.note.pitch + 1));
        assertEquals(AnswerState.Result.WRONG, first.result);
        assertEquals(0, staff.noteIndex);
        trainer.onNoteSelected(new Note(first.note.pitch));
        assertEquals(AnswerState.Result.CORRECT, first.result);
        assertEquals(1, staff.noteIndex);

        int count = staff.notes.size();
        // Each note up to the one before last is answered with itself.
        while (staff.noteIndex < count - 1)
            trainer.onNoteSelected(staff.getCurrentNote());
        AnswerState last = staff.notes.get(count - 1);
        // The last right answer deals a new set of the same size, starting again at index 0 with
        // every result NOT_PLAYED; the old last state is not in it.
        trainer.onNoteSelected(last.note);
        assertEquals(AnswerState.Result.CORRECT, last.result);
        assertEquals(0, staff.noteIndex);
        assertEquals(count, staff.notes.size());
        assertFalse(staff.notes.contains(last));
        for (AnswerState state : staff.notes)
            assertEquals(AnswerState.Result.NOT_PLAYED, state.result);
    }

    // In this window, huge notes give a line spacing of 80 px, which scales the sharp to the very
    // size that its image has.
    @Test
    @Config(qualifiers = "w1200dp-h825dp-land-xhdpi")
    public void hugeNotesDrawWhenASignKeepsTheSizeOfItsImage() throws Exception {
        // commit, not apply, so the size is stored before the activity starts and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("size", "HUGE").commit();
        NoteStaffView staff = ((MidiActivity) Host.launch().get()).staff;
        assertEquals(80, staff.staffRenderer.geometry.lineSpacing);
        Canvas canvas = new Canvas(Bitmap.createBitmap(staff.getWidth(), staff.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty sets are drawn to a bitmap canvas, and the test passes if no draw throws.
        for (int i = 0; i < 40; i++, staff.generateNotes())
            staff.draw(canvas);
    }
}
