/*
 * Stand-in for the person and the system around the app in Robolectric: starts the app from its
 * launcher intent as the launcher does, goes to the settings and back, taps preferences and
 * dialogs, lets the main looper run while background work goes on, and reads or saves what the
 * trainer shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.ListPreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;

import app.model.AnswerState;
import app.usb.MidiActivity;
import app.widgets.Option;

import com.elrelix.notesViews.NoteStaffView;
import com.elrelix.pianonotetrainerdebug.R;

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

    /** Taps the trainer's Settings item: the trainer leaves for the screen that it starts. */
    public static ActivityController<? extends Activity> openSettings(ActivityController<? extends Activity> trainer)
            throws ClassNotFoundException {
        shadowOf(trainer.get()).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(trainer.get()).getNextStartedActivityForResult().intent;
        trainer.pause().stop();
        return start(intent);
    }

    /** Back from the settings: they finish, and the trainer comes back with their result. */
    public static void back(ActivityController<? extends Activity> settings, ActivityController<? extends Activity> trainer) {
        settings.get().finish();
        settings.pause().stop().destroy();
        trainer.restart();
        shadowOf(trainer.get()).receiveResult(settings.get().getIntent(), Activity.RESULT_CANCELED, null);
        trainer.resume();
        idle();
    }

    public static PreferenceFragmentCompat preferences(Activity settings) {
        return (PreferenceFragmentCompat) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /** Taps a preference, and returns the dialog that it opens, if any. */
    public static AlertDialog tap(Activity settings, String key) {
        preferences(settings).findPreference(key).performClick();
        idle();
        return dialog(settings);
    }

    public static AlertDialog dialog(Activity settings) {
        for (Fragment fragment : preferences(settings).getParentFragmentManager().getFragments())
            if (fragment instanceof DialogFragment)
                return (AlertDialog) ((DialogFragment) fragment).getDialog();
        return null;
    }

    /** Chooses the option of that value in a range dialog's spinner. */
    public static void select(Dialog dialog, int spinnerId, String value) {
        Spinner spinner = dialog.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (((Option<?>) spinner.getItemAtPosition(i)).value.toString().equals(value))
                spinner.setSelection(i);
        idle();
    }

    /** Chooses the entry of that value in an open list preference's dialog. */
    public static void pick(Activity settings, String value) {
        ListView list = dialog(settings).getListView();
        for (Fragment fragment : preferences(settings).getParentFragmentManager().getFragments())
            if (fragment instanceof ListPreferenceDialogFragmentCompat) {
                ListPreference preference = preferences(settings).findPreference(fragment.getArguments().getString("key"));
                int index = preference.findIndexOfValue(value);
                list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
            }
        idle();
    }

    /** Taps a dialog's button (DialogInterface.BUTTON_*); the dialog closes. */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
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
