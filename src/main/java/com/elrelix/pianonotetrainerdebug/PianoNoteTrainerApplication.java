package com.elrelix.pianonotetrainerdebug;

import android.content.Context;

import androidx.preference.PreferenceManager;

import app.locale.LocaleUtils;
import app.usb.UsbApp;

public class PianoNoteTrainerApplication extends UsbApp {

    /**
     * Wraps the context in the language chosen in the settings; while none is chosen it stays as
     * it is.
     */
    public static Context wrapContext(Context base) {
        // These are the default preferences, the store that the settings screen writes the
        // "language" key to.
        String lang = PreferenceManager.getDefaultSharedPreferences(base).getString("language", null);
        return LocaleUtils.wrapContext(base, lang);
    }
}
