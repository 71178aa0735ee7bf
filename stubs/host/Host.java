/*
 * Stand-in for the person and the system around the app in Robolectric: starts the app from its
 * launcher intent as the launcher does, lets the main looper run while background work goes on,
 * and reads or saves what the trainer shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.model.AnswerState;
import app.usb.MidiActivity;

import com.elrelix.notesViews.NoteStaffView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Host {

    /** Starts the activity that the manifest names for the launcher intent. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Starts the activity that an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, for five seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("Waited five seconds in vain");
    }

    /** What the trainer shows: clef, key signature, each note with its result, status, staff. */
    public static String describe(MidiActivity trainer) {
        NoteStaffView staff = trainer.staff;
        StringBuilder text = new StringBuilder()
                .append("clef: ").append(staff.clef)
                .append(", key: ").append(staff.tonality == null || staff.tonality.count == 0 ? "none"
                        : staff.tonality.count + " " + staff.tonality.accidental.name().toLowerCase())
                .append("\nnotes:");
        for (int i = 0; i < staff.notes.size(); i++) {
            AnswerState state = staff.notes.get(i);
            text.append(i == staff.noteIndex ? " >" : " ").append(state.note.getLocalizedName())
                    .append(state.result == AnswerState.Result.NOT_PLAYED ? "" : "=" + state.result);
        }
        return text.append("\nstatus: ").append(trainer.status.getText())
                .append("\nstaff: ").append(staff.isEnabled() ? "enabled" : "disabled").toString();
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
