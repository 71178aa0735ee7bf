/*
 * Shows the settings screen: the activity hosts one preference fragment built from the preferences
 * resource. On a language change, the fragment saves the value itself and recreates the activity.
 * For the two range preference types, it opens their own dialog fragments by key instead of the
 * standard dialog.
 */
package app.settings;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.base.BaseActivity;

import com.elrelix.pianonotetrainerdebug.R;
import com.elrelix.pianonotetrainerdebug.preferences.NoteRangePreference;
import com.elrelix.pianonotetrainerdebug.preferences.TonalityRangePreference;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manifest's label is read in the system's language; this one in the chosen one.
        setTitle(R.string.settings);
        // This runs only on a first start, because after recreation the fragment manager restores
        // the fragment, and replacing it again would build a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
            // A new language shows at once: the value is saved, then the screen is built anew.
            findPreference("language").setOnPreferenceChangeListener((preference, value) -> {
                ((ListPreference) preference).setValue((String) value);
                requireActivity().recreate();
                // False keeps the framework from storing the value again, since setValue above has
                // already saved it.
                return false;
            });
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            // Range preferences get their own dialog fragments, and every other dialog preference
            // falls through to the standard handling.
            if (preference instanceof NoteRangePreference)
                new NoteRangeFragment().attachTo(preference.getKey(), this);
            else if (preference instanceof TonalityRangePreference)
                new TonalityRangeFragment().attachTo(preference.getKey(), this);
            else
                super.onDisplayPreferenceDialog(preference);
        }
    }
}
