/*
 * The start, not part of the app: runs the app in Robolectric, its host here, from the manifest's
 * launcher intent in a phone-sized window (robolectric.properties) with native graphics
 * (pom.xml), and does the person's part, step by step, from the steps property. After each step it prints what the screen shows; at the end it saves a PNG of
 * the window (png property, target/trainer.png by default).
 *
 *   mvn -q test -Dtest=TrainerStart -Dsteps="attach grant next next Do4 detach"
 *
 * Steps: attach, grant, refuse, detach (the keyboard and the system's permission dialog); a note
 * such as Do4 or Fa#3, or next for the note that the staff shows next (played on the keyboard);
 * settings (the trainer's menu item), open:KEY (taps a preference), octave:N, all, from:VALUE,
 * to:VALUE, pick:VALUE (in the open dialog), ok, cancel, back (to the trainer).
 */
package host;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.usb.UsbConstants;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.usb.MidiActivity;

import com.elrelix.pianonotetrainerdebug.R;

import java.io.File;

import music.theory.Note;
import music.theory.Tonality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrainerStart implements TextWatcher {

    private ActivityController<? extends Activity> trainer, settings;
    private int texts;

    @Test
    public void start() throws Exception {
        trainer = Host.launch();
        UsbKeyboard keyboard = new UsbKeyboard(trainer.get(), UsbConstants.USB_ENDPOINT_XFER_BULK);
        print("start");
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty())
                continue;
            String[] parts = step.split(":", 2);
            switch (parts[0]) {
                case "attach": keyboard.attach(); break;
                case "grant": case "refuse": keyboard.answerPermission(step.equals("grant")); break;
                case "detach": keyboard.detach(); break;
                case "settings": settings = Host.openSettings(trainer); break;
                case "back": Host.back(settings, trainer); settings = null; break;
                case "open": Host.tap(settings.get(), parts[1]); break;
                case "octave": dialog().getWindow().getDecorView().findViewWithTag(parts[1]).performClick(); break;
                case "all": dialog().findViewById(R.id.button_octave_all).performClick(); break;
                case "from": Host.select(dialog(), R.id.range_preference_spinner_from, parts[1]); break;
                case "to": Host.select(dialog(), R.id.range_preference_spinner_to, parts[1]); break;
                case "pick": Host.pick(settings.get(), parts[1]); break;
                case "ok": Host.press(dialog(), DialogInterface.BUTTON_POSITIVE); break;
                case "cancel": Host.press(dialog(), DialogInterface.BUTTON_NEGATIVE); break;
                default:
                    Note note = step.equals("next") ? midi().staff.getCurrentNote() : new Note(step, Tonality.defaultTonality());
                    int expected = texts + 2;
                    keyboard.play(note.pitch);
                    Host.waitUntil(() -> texts >= expected);
            }
            Host.idle();
            print(step);
        }
        File png = new File(System.getProperty("png", "target/trainer.png"));
        Host.savePng(settings != null ? settings.get() : trainer.get(), png);
        System.out.println("saved " + png.getAbsolutePath());
    }

    private MidiActivity midi() {
        MidiActivity activity = (MidiActivity) trainer.get();
        // Counts what the trainer puts in its status line: one line a packet that it reads.
        activity.status.removeTextChangedListener(this);
        activity.status.addTextChangedListener(this);
        return activity;
    }

    private void print(String step) {
        String screen = settings != null ? describeSettings() : Host.describe(midi());
        System.out.println("== " + step + "\n" + screen + "\n");
    }

    private String describeSettings() {
        StringBuilder text = new StringBuilder(settings.get().getTitle());
        describe(Host.preferences(settings.get()).getPreferenceScreen(), text);
        AlertDialog dialog = Host.dialog(settings.get());
        if (dialog != null && dialog.isShowing()) {
            Spinner from = dialog.findViewById(R.id.range_preference_spinner_from);
            text.append("\ndialog:");
            if (from != null) {
                Spinner to = dialog.findViewById(R.id.range_preference_spinner_to);
                text.append(" ").append(from.getSelectedItem()).append(" to ").append(to.getSelectedItem())
                        .append(" of ").append(from.getItemAtPosition(0)).append("..")
                        .append(from.getItemAtPosition(from.getCount() - 1));
            }
        }
        return text.toString();
    }

    private AlertDialog dialog() {
        return Host.dialog(settings.get());
    }

    private static void describe(PreferenceGroup group, StringBuilder text) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            text.append("\n").append(preference.getTitle()).append(": ")
                    .append(preference.getSharedPreferences().getAll().get(preference.getKey()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        texts++;
    }
}
