package app.ui;

import a.i.a.k;
import a.n.e;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public abstract class KeyedDialogFragment extends e {

    /**
     * Stores the key in the arguments bundle, then links to the parent fragment and shows on its
     * manager; both must exist or this throws.
     */
    public void attachTo(String key, Fragment parent) {
        Objects.requireNonNull(parent);
        k fm = parent.s_2;
        Objects.requireNonNull(fm);

        Bundle args = new Bundle(1);
        args.putString("key", key);
        e(args);

        a(parent, 0);
        a(fm, null);
    }
}
