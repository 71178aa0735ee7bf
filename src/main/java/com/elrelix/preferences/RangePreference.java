/*
 * Persists a range as one string and splits it at the hyphen into lowerValue and upperValue, each
 * passed through parseValue, which subclasses override to give the ends another type. The default
 * comes from the XML attribute as text.
 */
package com.elrelix.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A range persisted as the text "lower-upper".
 */
public class RangePreference extends DialogPreference {

    public Object lowerValue, upperValue;

    public RangePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setValue(getPersistedString((String) defaultValue));
    }

    public void setValue(String value) {
        persistString(value);
        // "Do4-Si4" splits into Do4 and Si4; a value without a hyphen has no second part, so
        // ends[1] throws.
        String[] ends = value.split("-");
        lowerValue = parseValue(ends[0]);
        upperValue = parseValue(ends[1]);
        notifyChanged();
    }

    public Object parseValue(String end) {
        return end;
    }
}
