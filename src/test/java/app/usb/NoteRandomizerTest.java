/*
 * Plain JUnit tests of NoteRandomizer's setup methods: clef ranges, the tonality list, and removal
 * of accidentals, each on the fresh randomizer that JUnit builds per test.
 */
package app.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import music.theory.Accidental;
import music.theory.Clef;
import music.theory.Tonality;

import org.junit.Test;

public class NoteRandomizerTest {

    private final NoteRandomizer randomizer = new NoteRandomizer();

    @Test
    public void putClefRangeRefusesABadSignatureAndKeepsTheMap() {
        randomizer.putClefRange(Clef.TREBLE, "Do4", "Si4");
        // H3 is no valid signature, so the call throws and neither keys nor map gain a bass entry.
        assertThrows(IllegalArgumentException.class, () -> randomizer.putClefRange(Clef.BASS, "Do2", "H3"));
        assertEquals(1, randomizer.clefRanges.keys.size());
        assertEquals(1, randomizer.clefRanges.map.size());
        // Putting TREBLE again replaces its range instead of adding a second key.
        randomizer.putClefRange(Clef.TREBLE, "Re4", "Si4");
        assertEquals(1, randomizer.clefRanges.keys.size());
        assertEquals("Re4", randomizer.clefRanges.map.get(Clef.TREBLE).first);
    }

    @Test
    public void addTonalitiesAddsThePlainKeyOnce() {
        // Sharps 0 to 2 give the plain key, 1 sharp and 2 sharps; flats 0 to 1 add only 1 flat,
        // since the plain key is already there, for 4 in all with 1 flat last.
        randomizer.addTonalities(Accidental.SHARP, 0, 2);
        randomizer.addTonalities(Accidental.FLAT, 0, 1);
        assertEquals(4, randomizer.tonalities.size());
        assertEquals(Tonality.defaultTonality(), randomizer.tonalities.get(0));
        assertEquals(Tonality.getInstance(Accidental.FLAT, 1), randomizer.tonalities.get(3));
    }

    @Test
    public void removingTheLastAccidentalThrows() {
        randomizer.removeAccidental(Accidental.SHARP, true);
        randomizer.removeAccidental(Accidental.FLAT, false);
        randomizer.removeAccidental(Accidental.FLAT, true);
        // After the calls above, removing NONE throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> randomizer.removeAccidental(Accidental.NONE, true));
    }
}
