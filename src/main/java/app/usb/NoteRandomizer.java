/*
 * Collects what notes may be drawn from: a low-high note range per clef, a list of tonalities, and
 * the accidentals still allowed.
 */
package app.usb;

import music.theory.Accidental;
import music.theory.Clef;
import music.theory.Note;
import music.theory.Tonality;

import app.enums.NoteRandomizerSupport;
import app.widgets.OrderedMap;
import app.widgets.Pair;

import java.util.ArrayList;
import java.util.Random;

public class NoteRandomizer {
    public final Random random = new Random();
    public final OrderedMap<Clef, Pair<String>> clefRanges = new OrderedMap<>();
    public final ArrayList<Tonality> tonalities = new ArrayList<>();
    public boolean initialized = false;

    public NoteRandomizerSupport<Accidental> accidentals = new NoteRandomizerSupport<>(Accidental.class);

    /**
     * Removes the accidental only when condition is true. If that leaves the list empty, it throws
     * IllegalArgumentException, and the accidental stays removed.
     */
    public final void removeAccidental(Accidental accidental, Boolean condition) {
        if (condition) {
            accidentals.remaining.remove(accidental);
            if (accidentals.remaining.size() < 1)
                throw new IllegalArgumentException("EnumRandomizer should have enum with at least one value");
        }
    }

    public void putClefRange(Clef clef, String low, String high) {
        // The return values are ignored. These calls run before the put, so anything they throw
        // leaves clefRanges unchanged.
        Note.matchSignature(low);
        Note.matchSignature(high);
        clefRanges.put(clef, new Pair<>(low, high));
    }

    /**
     * A from of 0 stands for the default tonality, which the initialized flag lets in only once
     * across all calls; counting then starts at 1. Example: sharps 0-2 add the default, sharp 1
     * and sharp 2, and a later flats 0-0 adds nothing.
     */
    public void addTonalities(Accidental accidental, int from, int to) {
        if (from == 0) {
            if (!initialized) {
                tonalities.add(Tonality.defaultTonality());
                initialized = true;
            }
            from = 1;
        }
        if (to == 0) return;
        for (int i = from; i <= to; i++) {
            tonalities.add(Tonality.getInstance(accidental, i));
        }
    }



}
