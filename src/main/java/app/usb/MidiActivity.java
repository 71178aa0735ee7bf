package app.usb;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import music.theory.Note;
import music.theory.NoteListener;

public class MidiActivity extends AppCompatActivity implements NoteListener {

  public UsbMidiController controller;
  public boolean debugMode = false;

  @Override
  public void onNoteSelected(Note note) {

  }

  @Override
  public void onNoteDeselected(Note note) {

  }

  @Override
  public void onTextSelected(String noteText) {

  }

  @Override
  public void onTextDeselected(String noteText) {

  }

  @Override
  public void onConnected() {

  }

  @Override
  public void onDisconnected() {

  }

  /**
   * The controller must exist before onResume, which uses it right away.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    controller = new UsbMidiController(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Copied before the receiver is registered, so a start triggered by a later attach broadcast
    // uses the same mode.
    controller.debugMode = debugMode;
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.example.USB_DEVICE_ATTACHED");
    filter.addAction("com.example.USB_DEVICE_DETACHED");
    // Registered before startMidi, so an attach broadcast sent while starting still reaches the
    // controller.
    controller.broadcastManager.registerReceiver(controller.usbReceiver, filter);
    controller.startMidi(debugMode);
  }

  @Override
  public void onPause() {
    // Stops the task before unregistering, so no attach broadcast can restart it after pause.
    controller.stopMidi();
    controller.broadcastManager.unregisterReceiver(controller.usbReceiver);
    super.onPause();
  }
}
