/*
 * Starts and stops the background MidiTask that reads from the USB device held by UsbApp, and
 * reports the connection to the owning activity, which must implement NoteListener. usbReceiver
 * turns the app's local attach and detach broadcasts into calls to startMidi and stopMidi, and the
 * activity registers and unregisters it with broadcastManager.
 */
package app.usb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import app.usb.midi.MidiTask;
import music.theory.NoteListener;

public class UsbMidiController {
    public final Activity activity;
    public final UsbApp app;
    public final LocalBroadcastManager broadcastManager;
    public MidiTask midiTask = null;
    public boolean debugMode = false;
    public final void startMidi(boolean debugMode) {
        Log.v("PINOTRA", String.format("Starting midi task with debug mode: %b", debugMode));
        UsbDevice device = app.attachedDevice;
        // Nothing starts until UsbApp holds a device whose permission was granted.
        if (device == null) return;
        // An AsyncTask can execute only once. A task that is running is stopped, and it or a
        // finished one gets replaced, while a still-pending one is reused as is.
        if (midiTask == null || midiTask.getStatus() != AsyncTask.Status.PENDING) {
            stopMidi();
            UsbManager usbManager = (UsbManager) activity.getApplicationContext().getSystemService(Context.USB_SERVICE);
            NoteListener listener = (NoteListener) activity;
            midiTask = new MidiTask(usbManager, device, listener, debugMode);
            listener.onConnected();
        }
        // By this point midiTask is always pending, the one state in which execute is allowed.
        midiTask.execute();
    }
    public final void stopMidi() {
        // Only a running task is cancelled. cancel(false) lets the current work finish instead of
        // interrupting its thread.
        if (midiTask != null && midiTask.getStatus() == AsyncTask.Status.RUNNING)
            midiTask.cancel(false);
    }
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (Objects.requireNonNull(intent.getAction())) {
                case "com.example.USB_DEVICE_ATTACHED":
                    startMidi(debugMode);
                    break;
                case "com.example.USB_DEVICE_DETACHED":
                    stopMidi();
                    ((NoteListener) activity).onDisconnected();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + intent.getAction());
            }
        }
    };
    public UsbMidiController(Activity activity) {
        this.activity = activity;
        // The activity's application must be a UsbApp, or this cast throws ClassCastException.
        app = (UsbApp) activity.getApplication();
        broadcastManager = LocalBroadcastManager.getInstance(activity);
    }
}
