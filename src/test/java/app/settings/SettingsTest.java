/*
 * Robolectric tests that drive the settings screen opened from the trainer through the Host
 * helpers. Before each test the trainer starts and the settings open, and afterwards the note step
 * names go back to solfège. The tests tap preferences, work the range and list dialogs, and read
 * what was saved in the default shared preferences. They then go back to the trainer to check that
 * the notes it deals keep to the saved ranges, accidentals and language. Because notes are dealt
 * at random, most checks repeat over forty new sets.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.model.AnswerState;
import app.usb.MidiActivity;

import com.elrelix.notesViews.NoteStaffView;
import com.elrelix.pianonotetrainerdebug.R;

import host.Host;

import music.theory.Accidental;
import music.theory.Clef;
import music.theory.Note;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<? extends Activity> trainer, settings;

    @Before
    public void openSettings() throws Exception {
        trainer = Host.launch();
        settings = Host.openSettings(trainer);
    }

    @After
    public void plainStepNames() {
        // Step names are static in Note, so letter names set by one test would otherwise leak into
        // later ones.
        Note.setStepNames(Note.SOLFEGE_NAMES.toArray(new String[0]));
    }

    private static String selected(AlertDialog dialog, int spinnerId) {
        return ((Spinner) dialog.findViewById(spinnerId)).getSelectedItem().toString();
    }

    private String saved(String key) {
        return PreferenceManager.getDefaultSharedPreferences(settings.get()).getString(key, null);
    }

    /** Back to the trainer, whose staff then deals set after set. */
    private NoteStaffView backToTrainer() {
        Host.back(settings, trainer);
        return ((MidiActivity) trainer.get()).staff;
    }

    @Test
    public void noteRangeDialogOffersTheClefSpanAndKeepsItsEndsInOrder() {
        // Letter names make the spinner items read C1 to C5, while Host.select matches option
        // values, which it is given in solfège, as in Mi4.
        Note.setStepNames(new String[] {"C", "D", "E", "F", "G", "A", "B"});
        AlertDialog dialog = Host.tap(settings.get(), "bass");
        Spinner lower = dialog.findViewById(R.id.range_preference_spinner_from);
        // The bass span Do1 to Do5 holds 4 octaves of 7 steps plus the top note: 4×7+1 = 29 items,
        // with C1 at 0 and C5 at 28.
        assertEquals(29, lower.getCount());
        assertEquals("C1", lower.getItemAtPosition(0).toString());
        assertEquals("C5", lower.getItemAtPosition(28).toString());
        // The bass default, Do2-Do4, puts the lower spinner at C2.
        assertEquals("C2", selected(dialog, R.id.range_preference_spinner_from));

        // The button tagged 2 picks a two-octave span; octaveStartNotes starts the bass one at
        // Do2, so the range becomes C2 to B3, fourteen notes.
        dialog.getWindow().getDecorView().findViewWithTag("2").performClick();
        Host.idle();
        assertEquals("C2", selected(dialog, R.id.range_preference_spinner_from));
        assertEquals("B3", selected(dialog, R.id.range_preference_spinner_to));

        // Setting the lower end above the upper sends the upper to the span's top, C5; setting the
        // upper below the lower sends the lower to the bottom, C1.
        Host.select(dialog, R.id.range_preference_spinner_from, "Mi4");
        assertEquals("C5", selected(dialog, R.id.range_preference_spinner_to));
        Host.select(dialog, R.id.range_preference_spinner_to, "Re1");
        assertEquals("C1", selected(dialog, R.id.range_preference_spinner_from));
    }

    @Test
    public void cancelSavesNothingAndOkSavesTheRangeThatTheTrainerThenDeals() {
        // Cancel first, then OK, each on the same one-octave choice: after cancel the default
        // Do4-Do6 is still stored, after OK Do4-Si4 is.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            AlertDialog dialog = Host.tap(settings.get(), "treble");
            dialog.getWindow().getDecorView().findViewWithTag("1").performClick();
            Host.idle();
            Host.press(dialog, button);
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? "Do4-Do6" : "Do4-Si4", saved("treble"));
        }
        NoteStaffView staff = backToTrainer();
        // Do4 to Si4 are staff positions 28 to 34, so each treble note must fall there; the loop's
        // update deals a new set, and bass sets go unchecked.
        for (int i = 0; i < 40; i++, staff.generateNotes())
            if (staff.clef == Clef.TREBLE)
                for (AnswerState state : staff.notes)
                    assertTrue(state.note.position >= 28 && state.note.position <= 34);
    }

    @Test
    public void tonalityDialogSavesItsRangeAndTheTrainerKeepsInsideIt() {
        // Sharps are kept to 1 or 2 signs; for flats only the upper end moves to 0, giving 0-0 and
        // so no flat key.
        AlertDialog sharps = Host.tap(settings.get(), "sharp_keys");
        Host.select(sharps, R.id.range_preference_spinner_from, "1");
        Host.select(sharps, R.id.range_preference_spinner_to, "2");
        Host.press(sharps, DialogInterface.BUTTON_POSITIVE);
        AlertDialog flats = Host.tap(settings.get(), "flat_keys");
        Host.select(flats, R.id.range_preference_spinner_to, "0");
        Host.press(flats, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1-2", saved("sharp_keys"));
        assertEquals("0-0", saved("flat_keys"));
        NoteStaffView staff = backToTrainer();
        for (int i = 0; i < 40; i++, staff.generateNotes()) {
            assertNotEquals(Accidental.FLAT, staff.tonality.accidental);
            assertTrue(staff.tonality.count <= 2);
        }
    }

    @Test
    public void sharpNotesOffDealsNoSharpNote() {
        // The tap only switches the preference; it opens no dialog, so the returned value is not
        // used.
        Host.tap(settings.get(), "sharp_notes");
        NoteStaffView staff = backToTrainer();
        for (int i = 0; i < 40; i++, staff.generateNotes())
            for (AnswerState state : staff.notes)
                assertNotEquals(Accidental.SHARP, state.note.accidental);
    }

    private static String language(Activity activity) {
        // Language of the first locale in the activity's resource configuration.
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void russianShowsOnTheSettingsAndTheTrainer() {
        Host.tap(settings.get(), "language");
        // Picking ru saves it and recreates the settings, so the title and the preference titles
        // are read again in Russian.
        Host.pick(settings.get(), "ru");
        assertEquals("ru", language(settings.get()));
        assertEquals("Настройки", settings.get().getTitle().toString());
        assertEquals("Размер нот", Host.preferences(settings.get()).findPreference("size").getTitle().toString());
        Host.back(settings, trainer);
        assertEquals("ru", language(trainer.get()));
        assertEquals("Подключите USB MIDI клавиатуру", ((MidiActivity) trainer.get()).status.getText().toString());
    }

    @Test
    public void unsetLanguageKeepsTheSystemOne() {
        // With no language stored, both screens keep Robolectric's default English locale.
        assertEquals("en", language(settings.get()));
        Host.back(settings, trainer);
        assertEquals("en", language(trainer.get()));
        assertEquals("Connect a USB MIDI keyboard", ((MidiActivity) trainer.get()).status.getText().toString());
    }
}
