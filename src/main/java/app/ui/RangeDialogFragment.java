/*
 * Generic two-spinner preference dialog. On binding it finds both spinners and fills them from one
 * OptionAdapter built by the subclass's buildOptions, then selects the subclass's current values.
 * Each selection change is forwarded to onSpinnerSelected so subclasses can keep the pair ordered.
 * On a positive close the chosen option values are written to the RangePreference as
 * "lower-upper".
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.widgets.Option;
import app.widgets.OptionAdapter;

import com.elrelix.pianonotetrainerdebug.R;
import com.elrelix.preferences.RangePreference;

import java.util.List;
import java.util.Objects;

public abstract class RangeDialogFragment<T> extends KeyedDialogFragment {

    public Spinner lowerSpinner, upperSpinner;
    /**
     * One adapter is shared by both spinners, so a given position means the same option in either
     * spinner.
     */
    public OptionAdapter<T> adapter;
    public int lowerSpinnerId = R.id.range_preference_spinner_from;
    public int upperSpinnerId = R.id.range_preference_spinner_to;

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        lowerSpinner = view.findViewById(lowerSpinnerId);
        upperSpinner = view.findViewById(upperSpinnerId);

        List<Option<T>> options = buildOptions();
        Context context = getContext();
        Objects.requireNonNull(context);
        adapter = new OptionAdapter<>(context, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        setupSpinner(lowerSpinner, adapter, getLowerValue());
        setupSpinner(upperSpinner, adapter, getUpperValue());
    }

    public abstract T getUpperValue();
    public abstract T getLowerValue();

    private void setupSpinner(Spinner spinner, OptionAdapter<T> adapter, T defaultValue) {
        spinner.setAdapter(adapter);
        // The initial position comes from indexOf, which matches by equals against each option's
        // value.
        spinner.setSelection(adapter.indexOf(defaultValue));
        spinner.setOnItemSelectedListener(selectionListener);
    }

    public final AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSpinnerSelected(parent);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    public abstract void onSpinnerSelected(AdapterView<?> parent);

    @Override
    public void onDialogClosed(boolean positiveResult) {
        RangePreference preference = (RangePreference) getPreference();
        if (positiveResult) {
            // Joins the string forms of the two selected values with a hyphen; for example, 2 and
            // 5 give "2-5". A negative close leaves the preference unchanged.
            preference.setValue(String.format("%s-%s",
                adapter.items.get(lowerSpinner.getSelectedItemPosition()).value,
                adapter.items.get(upperSpinner.getSelectedItemPosition()).value));
        }
    }

    public abstract List<Option<T>> buildOptions();
}
