package app.usb.midi;

import music.theory.Message;
import music.theory.Note;

public class MidiPacket {

    /**
     * One USB-MIDI event packet: cable and code index, MIDI status, note number, velocity. Note-on
     * with a velocity gives NOTE_UP, note-off or note-on at velocity 0 gives NOTE_DOWN, anything
     * else null.
     */
    public static Message<Note> toMessage(byte[] packet) {
        // Only the high nibble is kept, so the channel is dropped: 0x81 gives 0x80. Byte 0 is
        // never read.
        int status = packet[1] & 0xF0;
        if (status != 0x90 && status != 0x80)
            return null;
        // Masked to 0..127.
        Note note = new Note(packet[2] & 0x7F);
        boolean pressed = status == 0x90 && packet[3] != 0;
        return new Message<>(pressed ? Message.EventType.NOTE_UP : Message.EventType.NOTE_DOWN, note);
    }
}
