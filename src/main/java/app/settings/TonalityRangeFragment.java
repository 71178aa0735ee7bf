/*
 * Range dialog for choosing lower and upper integers from TonalityRangePreference's tonalityRange,
 * inclusive at both ends. The preference is cast into place before the base binding reads the
 * current values through the getters. A crossed selection snaps the other spinner to the position
 * just chosen.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;

import app.ui.RangeDialogFragment;
import app.widgets.Option;

import com.elrelix.pianonotetrainerdebug.preferences.TonalityRangePreference;

import java.util.ArrayList;
import java.util.List;

public class TonalityRangeFragment extends RangeDialogFragment<Integer> {

    public TonalityRangePreference preference;

    @Override
    public Integer getUpperValue() {
        return (Integer) preference.upperValue;
    }

    @Override
    public Integer getLowerValue() {
        return (Integer) preference.lowerValue;
    }

    @Override
    public List<Option<Integer>> buildOptions() {
        List<Option<Integer>> items = new ArrayList<>();
        // One option per integer, each labelled by its own toString; for example, a range from −2
        // to 2 yields five options.
        for (int position=TonalityRangePreference.tonalityRange.first; position<=TonalityRangePreference.tonalityRange.second; position++)
            items.add(new Option<>(position));
        return items;
    }

    @Override
    public void onSpinnerSelected(AdapterView parent) {
        int lowerPosition = lowerSpinner.getSelectedItemPosition();
        int upperPosition = upperSpinner.getSelectedItemPosition();
        if (upperPosition >= lowerPosition)
            return;

        // When the spinners cross, both are set to the same position, so lower never ends above
        // upper.
        if (parent == lowerSpinner) {
            upperSpinner.setSelection(lowerSpinner.getSelectedItemPosition());
        } else if (parent == upperSpinner) {
            lowerSpinner.setSelection(upperSpinner.getSelectedItemPosition());
        }
    }

    @Override
    public void onBindDialogView(View view) {
        // Set before super.onBindDialogView, which reads the preference through the value getters.
        preference = (TonalityRangePreference) getPreference();
        super.onBindDialogView(view);
    }
}
