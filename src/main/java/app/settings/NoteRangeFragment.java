/*
 * Range dialog for picking a lowest and highest note within the span chosen by the preference's
 * range mode. Options come from stepping a NoteCursor from the span's first note to its last, with
 * step-name labels and solfege-name values. The preference must be set in onBindDialogView before
 * the base binding builds the options and reads the current values. Octave buttons and an all
 * button preset both spinners, and a crossed selection pushes the other spinner six entries away.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.notes.NoteCursor;
import app.ui.RangeDialogFragment;
import app.widgets.Option;
import app.widgets.Pair;

import com.elrelix.pianonotetrainerdebug.R;
import com.elrelix.pianonotetrainerdebug.preferences.NoteRangePreference;

import java.util.ArrayList;
import java.util.List;

import music.theory.Note;

public class NoteRangeFragment extends RangeDialogFragment<String> {

    public NoteRangePreference preference;

    @Override
    public String getUpperValue() {
        return preference.upperValue.toString();
    }

    @Override
    public String getLowerValue() {
        return preference.lowerValue.toString();
    }

    @Override
    public List<Option<String>> buildOptions() {
        List<Option<String>> items = new ArrayList<>();
        // The range mode's ordinal selects the bounding pair of notes from noteRanges.
        Pair<Note> pair = NoteRangePreference.noteRanges.get(preference.rangeMode.ordinal());
        NoteCursor cursor = new NoteCursor(pair.first);
        while (true) {
            // The loop stops only once the position passes the last note's position, so the last
            // note is included.
            if (cursor.position > pair.second.position)
                return items;

            // The label uses the step name at the cursor's index, while the value comes from
            // toString, which uses the solfege sign; both carry the current octave.
            items.add(new Option<>(cursor.formatNote(Note.stepNames.get(cursor.noteIndex)), cursor.toString()));
            // Loop guard: the counter is checked before it is incremented, so the exception fires
            // right after the 102nd option is added.
            if (cursor.iterations++ > 100)
                throw new SecurityException("Note iterator. Maximum iterations reached!");

            cursor.position++;
            cursor.noteIndex++;
            // Passing the last name wraps the index to 0 and raises the octave; for example, index
            // NOTE_COUNT-1 in octave 3 becomes index 0 in octave 4.
            if (cursor.noteIndex >= NoteCursor.NOTE_COUNT) {
                cursor.noteIndex = 0;
                cursor.octave++;
            }
            // The sign is refreshed from the new index so that the next toString value matches the
            // cursor.
            cursor.sign = Note.SOLFEGE_NAMES.get(cursor.noteIndex);
        }
    }

    @Override
    public void onBindDialogView(View view) {
        // The preference is fetched before super.onBindDialogView, because that calls buildOptions
        // and the value getters that read it.
        preference = (NoteRangePreference) getPreference();

        View.OnClickListener listener = octaveButtonListener;
        for (int id : new int[] {
                R.id.button_octave_one, R.id.button_octave_two, R.id.button_octave_three, R.id.button_octave_four })
            view.findViewById(id).setOnClickListener(listener);

        view.findViewById(R.id.button_octave_all).setOnClickListener(allButtonListener);

        super.onBindDialogView(view);
    }

    /**
     * Reads the button's tag as an octave count n and starts the lower spinner at the mode's start
     * note for n. The upper spinner is set 6 + 7·(n−1) entries later; for example, n = 2 selects
     * the start and start + 13.
     */
    public final View.OnClickListener octaveButtonListener = (view) -> {
        int key = preference.rangeMode.ordinal();
        int octave = Integer.parseInt((String) view.getTag());
        int startValue = adapter.indexOf(NoteRangePreference.octaveStartNotes[key][octave - 1]);

        lowerSpinner.setSelection(startValue);
        upperSpinner.setSelection(startValue + 6 + (octave - 1) * 7);
    };

    /**
     * Selects the first and last options, spanning the whole list.
     */
    public final View.OnClickListener allButtonListener = (view) -> {
        lowerSpinner.setSelection(0);
        upperSpinner.setSelection(adapter.getCount() - 1);
    };

    /**
     * This acts only when upper sits below lower. It moves the spinner that was not changed six
     * entries away from the changed one, clamped to the list; for example, lower moved to 10 with
     * upper at 3 sets upper to 16.
     */
    @Override
    public void onSpinnerSelected(AdapterView parent) {
        int lowerPosition = lowerSpinner.getSelectedItemPosition();
        int upperPosition = upperSpinner.getSelectedItemPosition();
        if (upperPosition >= lowerPosition)
            return;

        if (parent == lowerSpinner) {
            selectClamped(upperSpinner, lowerPosition + 6);
        } else if (parent == upperSpinner) {
            selectClamped(lowerSpinner, upperPosition - 6);
        }
    }

    /**
     * Clamps the index into 0..count−1 before selecting it; for example, −4 selects 0 and count +
     * 2 selects count − 1.
     */
    public final void selectClamped(Spinner spinner, int index) {
        if (index < 0)
            index = 0;
        else if (index >= spinner.getAdapter().getCount())
            index = spinner.getAdapter().getCount() - 1;
        spinner.setSelection(index);
    }
}
