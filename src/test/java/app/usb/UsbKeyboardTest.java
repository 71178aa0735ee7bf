/*
 * Robolectric tests of the trainer with a simulated USB keyboard. Each test launches the trainer,
 * attaches a device with given endpoint types and answers its permission request. It then checks
 * the MIDI task, the connection, whether the staff is enabled and the status text. Playing the
 * first shown note must mark it correct and move the index to 1. After each test the trainer
 * pauses and the test waits for its MIDI task to finish.
 */
package app.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbRequest;
import android.os.AsyncTask;

import app.model.AnswerState;
import app.usb.midi.MidiTask;

import com.elrelix.pianonotetrainerdebug.R;

import host.Host;
import host.UsbKeyboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UsbKeyboardTest {

    private ActivityController<? extends Activity> controller;
    private MidiActivity trainer;
    private UsbKeyboard keyboard;

    // AsyncTasks run one at a time: the trainer leaves, so that its task ends before the next test.
    @After
    public void leaveTheTrainer() throws Exception {
        controller.pause();
        MidiTask task = trainer.controller.midiTask;
        // No task exists when permission was refused.
        if (task != null)
            Host.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    private void attach(boolean granted, int... endpointTypes) throws Exception {
        controller = Host.launch();
        trainer = (MidiActivity) controller.get();
        keyboard = new UsbKeyboard(trainer, endpointTypes);
        keyboard.attach();
        // Idling after each step lets the main-thread work it posted run before the next step.
        Host.idle();
        keyboard.answerPermission(granted);
        Host.idle();
    }

    private void playsTheShownNote() throws Exception {
        AnswerState first = trainer.staff.notes.get(0);
        keyboard.play(first.note.pitch);
        // The MIDI task reads on a background thread, so the test polls until the answer reaches
        // the staff.
        Host.waitUntil(() -> first.result == AnswerState.Result.CORRECT);
        assertEquals(1, trainer.staff.noteIndex);
    }

    @Test
    public void grantedKeyboardConnectsAndAnswersTheStaff() throws Exception {
        attach(true, UsbConstants.USB_ENDPOINT_XFER_BULK);
        assertTrue(trainer.staff.isEnabled());
        playsTheShownNote();
    }

    @Test
    public void refusedPermissionStartsNothing() throws Exception {
        attach(false, UsbConstants.USB_ENDPOINT_XFER_BULK);
        // With permission refused there is no task and no attached device, the staff stays off,
        // and the status asks for a keyboard.
        assertNull(trainer.controller.midiTask);
        assertNull(((UsbApp) trainer.getApplication()).attachedDevice);
        assertFalse(trainer.staff.isEnabled());
        assertEquals(trainer.getString(R.string.status_no_keyboard), trainer.status.getText().toString());
    }

    @Test
    public void detachStopsTheTaskAndClosesTheConnection() throws Exception {
        attach(true, UsbConstants.USB_ENDPOINT_XFER_BULK);
        Host.waitUntil(() -> UsbKeyboard.connection != null);
        // An empty status means the keyboard is connected.
        assertEquals("", trainer.status.getText().toString());
        keyboard.detach();
        Host.waitUntil(() -> trainer.controller.midiTask.getStatus() == AsyncTask.Status.FINISHED);
        // At least one connection was claimed, and every claimed one is closed after the detach.
        assertFalse(UsbKeyboard.claimed.isEmpty());
        for (UsbKeyboard.ConnectionShadow connection : UsbKeyboard.claimed)
            assertTrue(connection.closed);
        assertFalse(trainer.staff.isEnabled());
        assertEquals(trainer.getString(R.string.status_no_keyboard), trainer.status.getText().toString());
    }

    @Test
    public void keyboardIsStillReadAfterACompletionFromOutsideThePool() throws Exception {
        attach(true, UsbConstants.USB_ENDPOINT_XFER_BULK);
        Host.waitUntil(() -> UsbKeyboard.connection != null);
        // A finished request that the MIDI task never queued lands in the connection's completed
        // queue, and reading still goes on.
        UsbKeyboard.connection.completed.add(new UsbRequest());
        playsTheShownNote();
    }

    @Test
    public void secondKeyboardStopsTheFirstOnesTaskAndIsRead() throws Exception {
        attach(true, UsbConstants.USB_ENDPOINT_XFER_BULK);
        Host.waitUntil(() -> UsbKeyboard.connection != null);
        MidiTask first = trainer.controller.midiTask;
        UsbKeyboard.ConnectionShadow firstConnection = UsbKeyboard.connection;
        // A second keyboard arrives while the first is read: the first task must finish and its
        // connection close before the new keyboard plays.
        keyboard = new UsbKeyboard(trainer, UsbConstants.USB_ENDPOINT_XFER_BULK);
        keyboard.attach();
        Host.idle();
        keyboard.answerPermission(true);
        Host.waitUntil(() -> first.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(firstConnection.closed);
        playsTheShownNote();
    }

    @Test
    public void deviceWithoutBulkOrInterruptInputSaysSo() throws Exception {
        // An isochronous endpoint alone gives no bulk or interrupt input, and the status says so.
        attach(true, UsbConstants.USB_ENDPOINT_XFER_ISOC);
        Host.waitUntil(() -> trainer.status.getText().toString().equals("No incoming endpoints found!"));
    }

    @Test
    public void interruptOnlyKeyboardIsRead() throws Exception {
        // An interrupt endpoint alone is enough to be read.
        attach(true, UsbConstants.USB_ENDPOINT_XFER_INT);
        playsTheShownNote();
    }
}
