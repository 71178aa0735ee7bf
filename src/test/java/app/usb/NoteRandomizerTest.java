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
    public void putEntryRefusesABadSignatureAndKeepsTheMap() {
        randomizer.putEntry(Clef.TREBLE, "Do4", "Si4");
        assertThrows(IllegalArgumentException.class, () -> randomizer.putEntry(Clef.BASS, "Do2", "H3"));
        assertEquals(1, randomizer.clefRanges.keys.size());
        assertEquals(1, randomizer.clefRanges.map.size());
        randomizer.putEntry(Clef.TREBLE, "Re4", "Si4");
        assertEquals(1, randomizer.clefRanges.keys.size());
        assertEquals("Re4", randomizer.clefRanges.map.get(Clef.TREBLE).first);
    }

    @Test
    public void addEntriesAddsThePlainKeyOnce() {
        randomizer.addEntries(Accidental.SHARP, 0, 2);
        randomizer.addEntries(Accidental.FLAT, 0, 1);
        assertEquals(4, randomizer.tonalities.size());
        assertEquals(Tonality.defaultTonality(), randomizer.tonalities.get(0));
        assertEquals(Tonality.getInstance(Accidental.FLAT, 1), randomizer.tonalities.get(3));
    }

    @Test
    public void removingTheLastAccidentalThrows() {
        randomizer.removeEntry(Accidental.SHARP, true);
        randomizer.removeEntry(Accidental.FLAT, false);
        randomizer.removeEntry(Accidental.FLAT, true);
        assertThrows(IllegalArgumentException.class, () -> randomizer.removeEntry(Accidental.NONE, true));
    }
}
