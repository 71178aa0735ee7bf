package com.elrelix.pianonotetrainerdebug.preferences;

import android.content.Context;
import android.util.AttributeSet;

import app.widgets.Pair;

import com.elrelix.pianonotetrainerdebug.R;

import java.util.Arrays;
import java.util.List;

import music.theory.Clef;
import music.theory.Note;

/**
 * The range of notes that one clef deals, as note signatures ("Do4-Si4"). Its key names the clef.
 */
public class NoteRangePreference extends com.elrelix.preferences.RangePreference {

    // The span each clef's dialog offers, by Clef ordinal.
    public static final List<Pair<Note>> noteRanges = Arrays.asList(
            new Pair<>(new Note("Do", 3), new Note("Do", 7)),
            new Pair<>(new Note("Do", 1), new Note("Do", 5)));
    // First notes of the one- to four-octave spans of each clef.
    public static final String[][] octaveStartNotes = {
            {"Do4", "Do4", "Do3", "Do3"},
            {"Do3", "Do2", "Do2", "Do1"} };

    /**
     * Fixed for the preference's life and used as the index into noteRanges and octaveStartNotes.
     * For example, bass (ordinal 1) offers Do1 to Do5.
     */
    public final Clef rangeMode;

    public NoteRangePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A key that names no clef throws IllegalArgumentException here, as "alto" does.
        rangeMode = Clef.parse(getKey());
        setDialogLayoutResource(R.layout.note_range_dialog);
    }
}
