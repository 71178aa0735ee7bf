/*
 * Screen that shows a note staff, configures the staff's note randomizer from stored preferences,
 * and links the staff to a USB MIDI keyboard through a UsbMidiController. The controller reports
 * back through the NoteListener methods: the staff checks each selected note, text goes to the
 * status line, and connection changes enable or disable the staff. onResume registers the
 * controller's receiver and starts MIDI, and onPause stops it and unregisters. Returning from the
 * settings screen rebuilds the activity so the new preferences take effect.
 */
package app.usb;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.base.BaseActivity;
import app.model.NoteSize;
import app.model.Tolerance;
import app.settings.SettingsActivity;

import com.elrelix.notesViews.NoteStaffView;
import com.elrelix.pianonotetrainerdebug.R;

import music.theory.Accidental;
import music.theory.Clef;
import music.theory.Note;
import music.theory.NoteListener;

public class MidiActivity extends BaseActivity implements NoteListener {

  public UsbMidiController controller;
  public boolean debugMode = false;
  public NoteStaffView staff;
  public TextView status;

  @Override
  public void onNoteSelected(Note note) {
    staff.checkAnswer(note);
  }

  @Override
  public void onNoteDeselected(Note note) {

  }

  @Override
  public void onTextSelected(String noteText) {
    status.setText(noteText);
  }

  @Override
  public void onTextDeselected(String noteText) {
    status.setText(noteText);
  }

  @Override
  public void onConnected() {
    staff.setEnabled(true);
    status.setText("");
  }

  @Override
  public void onDisconnected() {
    staff.setEnabled(false);
    status.setText(R.string.status_no_keyboard);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    controller = new UsbMidiController(this);
    setTitle(R.string.app_name);
    setContentView(R.layout.activity_midi);
    staff = findViewById(R.id.staff);
    status = findViewById(R.id.status);
    // Disabled until a keyboard connects.
    staff.setEnabled(false);

    // Fills any missing preference with its default from the XML first, so the reads below find
    // stored values instead of the empty-string fallbacks, which would neither split into two
    // parts nor name an enum constant.
    PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    NoteRandomizer randomizer = staff.getNoteRandomizer();
    for (Clef clef : Clef.values()) {
      // Each clef's value is stored under the lower-case clef name and must have the form
      // low-high, which the split on '-' turns into the two range ends.
      String[] range = preferences.getString(clef.name().toLowerCase(), "").split("-");
      randomizer.putClefRange(clef, range[0], range[1]);
    }
    addTonalities(randomizer, Accidental.SHARP, preferences.getString("sharp_keys", ""));
    addTonalities(randomizer, Accidental.FLAT, preferences.getString("flat_keys", ""));
    randomizer.removeAccidental(Accidental.SHARP, !preferences.getBoolean("sharp_notes", true));
    randomizer.removeAccidental(Accidental.FLAT, !preferences.getBoolean("flat_notes", true));
    // NoteSize.valueOf and Tolerance.valueOf need the exact constant name and throw
    // IllegalArgumentException for any other string.
    staff.setStaffSize(NoteSize.valueOf(preferences.getString("size", "")));
    staff.setNotesDensity(Tolerance.valueOf(preferences.getString("density", "")));
    staff.generateWhenLaidOut();
  }

  /**
   * Turns a stored range such as 0-3 into from 0 and to 3. Both ends must be integers, or parseInt
   * throws NumberFormatException.
   */
  private static void addTonalities(NoteRandomizer randomizer, Accidental accidental, String range) {
    String[] ends = range.split("-");
    randomizer.addTonalities(accidental, Integer.parseInt(ends[0]), Integer.parseInt(ends[1]));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.trainer, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != R.id.settings)
      return super.onOptionsItemSelected(item);
    startActivityForResult(new Intent(this, SettingsActivity.class), 0);
    return true;
  }

  /**
   * Back from the settings: built anew, in the chosen language and with the chosen notes.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    recreate();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Copied before the receiver is registered, so an attach broadcast that arrives later starts
    // MIDI with the same flag as the direct call below.
    controller.debugMode = debugMode;
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.example.USB_DEVICE_ATTACHED");
    filter.addAction("com.example.USB_DEVICE_DETACHED");
    controller.broadcastManager.registerReceiver(controller.usbReceiver, filter);
    controller.startMidi(debugMode);
  }

  @Override
  public void onPause() {
    // Reverses onResume: the running task is cancelled first, then the receiver is removed, so no
    // attach broadcast can restart MIDI while the activity is paused.
    controller.stopMidi();
    controller.broadcastManager.unregisterReceiver(controller.usbReceiver);
    super.onPause();
  }
}
