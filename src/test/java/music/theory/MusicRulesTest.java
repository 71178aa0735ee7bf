/*
 * Plain JUnit checks of music rules: decoding USB-MIDI packets, how key signatures shift pitches,
 * sharp spelling of MIDI numbers, and the range checks on tonality counts and clef names.
 */
package music.theory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.usb.midi.MidiPacket;

import org.junit.Test;

public class MusicRulesTest {

    private static Message<Note> packet(int status, int number, int velocity) {
        // The first byte holds the status's high nibble as code index; toMessage reads only the
        // other three.
        return MidiPacket.toMessage(new byte[] {(byte) (status >> 4), (byte) status, (byte) number, (byte) velocity});
    }

    @Test
    public void usbMidiPacketGivesNoteUpDownOrNothing() {
        Message<Note> on = packet(0x90, 60, 100);
        assertEquals(Message.EventType.NOTE_UP, on.type);
        assertEquals("Do4", on.payload.toString());

        // 0x81 is note-off with the channel nibble masked away, and 61 is spelled Do#4.
        Message<Note> off = packet(0x81, 61, 64);
        assertEquals(Message.EventType.NOTE_DOWN, off.type);
        assertEquals("Do#4", off.payload.toString());

        // Note-on at velocity 0 counts as a release.
        assertEquals(Message.EventType.NOTE_DOWN, packet(0x90, 60, 0).type);
        assertNull(MidiPacket.toMessage(new byte[4]));
        // A control change, 0xB0, is no note event and gives null.
        assertNull(packet(0xB0, 64, 127));
    }

    @Test
    public void keySignaturesShiftTheirSteps() {
        Tonality twoSharps = Tonality.getInstance(Accidental.SHARP, 2);
        Tonality twoFlats = Tonality.getInstance(Accidental.FLAT, 2);
        // Two sharps raise Fa and Do: Fa4 goes from 65 to 66 and Do4 from 60 to 61, while Sol4
        // stays 67.
        assertEquals(66, new Note("Fa4", twoSharps).pitch);
        assertEquals(61, new Note("Do4", twoSharps).pitch);
        assertEquals(67, new Note("Sol4", twoSharps).pitch);
        // Two flats lower Si and Mi: Si4 goes from 71 to 70 and Mi4 from 64 to 63, while La4 stays
        // 69.
        assertEquals(70, new Note("Si4", twoFlats).pitch);
        assertEquals(63, new Note("Mi4", twoFlats).pitch);
        assertEquals(69, new Note("La4", twoFlats).pitch);
        // An explicit accidental adds to the key's shift.
        assertEquals(67, new Note("Fa#4", twoSharps).pitch);
        // Position counts diatonic steps regardless of key, so Re4 is 29, one step above Do4.
        assertEquals(29, new Note("Re4", twoSharps).position);
        assertThrows(IllegalArgumentException.class, () -> Note.matchSignature("Ut4"));
    }

    @Test
    public void pitchIsSpelledWithSharps() {
        // MIDI 21 is La0, and 54 is spelled Fa#3 with a sharp.
        assertEquals("La0", new Note(21).toString());
        assertEquals("Fa#3", new Note(54).toString());
        assertEquals("Si4", new Note(71).toString());
        assertEquals(new Note("Sol", 4), new Note(67));
    }

    @Test
    public void tonalityCountsAreChecked() {
        assertEquals(7, Tonality.getInstance(Accidental.FLAT, 7).count);
        assertEquals(Tonality.defaultTonality(), Tonality.getInstance(Accidental.NONE, 0));
        // A sharp or flat key needs 1 to 7 signs; zero signs is only the plain key with NONE, and
        // NONE with one sign is refused.
        assertThrows(IllegalArgumentException.class, () -> Tonality.getInstance(Accidental.SHARP, 0));
        assertThrows(IllegalArgumentException.class, () -> Tonality.getInstance(Accidental.FLAT, 8));
        assertThrows(IllegalArgumentException.class, () -> new Tonality(Accidental.NONE, 1));
        // An unknown clef name such as alto is refused.
        assertThrows(IllegalArgumentException.class, () -> Clef.parse("alto"));
    }
}
