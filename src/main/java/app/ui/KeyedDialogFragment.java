/*
 * Preference dialog base whose attachTo stores the preference key under "key" in its arguments,
 * targets the given parent fragment and shows itself on the parent's fragment manager.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.Objects;

public abstract class KeyedDialogFragment extends PreferenceDialogFragmentCompat {

    public void attachTo(String key, Fragment parent) {
        // Both the parent and its fragment manager must be non-null, or attachTo throws before
        // anything is shown.
        Objects.requireNonNull(parent);
        FragmentManager fm = parent.getParentFragmentManager();
        Objects.requireNonNull(fm);

        Bundle args = new Bundle(1);
        args.putString("key", key);
        setArguments(args);

        setTargetFragment(parent, 0);
        show(fm, null);
    }
}
