package com.elrelix.pianonotetrainerdebug.preferences;

import android.content.Context;
import android.util.AttributeSet;

import app.widgets.Pair;

import com.elrelix.pianonotetrainerdebug.R;
import com.elrelix.preferences.RangePreference;

/**
 * How many signs the key signatures of one accidental may have, from lowerValue to upperValue.
 */
public class TonalityRangePreference extends RangePreference {

    /**
     * The counts that are offered; 7 is the most signs that a key signature has.
     */
    public static final Pair<Integer> tonalityRange = new Pair<>(0, 7);

    public TonalityRangePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.tonality_range_dialog);
    }

    @Override
    public Object parseValue(String end) {
        // Ends become Integers. An end that is not numeric throws NumberFormatException.
        return Integer.valueOf(end);
    }
}
