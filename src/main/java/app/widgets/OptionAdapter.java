/*
 * Spinner adapter over a list of options that keeps the same list in items, so callers can map a
 * selected position back to its option value.
 */
package app.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class OptionAdapter<T> extends ArrayAdapter<Option<T>> {

    public final List<Option<T>> items;

    public OptionAdapter(Context context, List<Option<T>> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.items = items;
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Linear scan that calls equals on the given value, so that value must not be null; returns −1
     * when no option matches.
     */
    public int indexOf(T value) {
        for (int i=0; i<items.size(); i++)
            if (value.equals(items.get(i).value))
                return i;
        return -1;
    }
}
