package a.b.k;

import java.util.Arrays;
import java.util.List;

import music.theory.Message;
import music.theory.Note;

public class t {

    public static String a(String format, Object[] args) {
        return String.format(format, args);
    }

    public static <T> List<T> a(T[] items) {
        return Arrays.asList(items);
    }

    /**
     * One USB-MIDI event packet: cable and code index, MIDI status, note number, velocity. Note-on
     * with a velocity gives NOTE_UP, note-off or note-on at velocity 0 gives NOTE_DOWN, anything
     * else null.
     */
    public static Message<Note> a(byte[] packet) {
        int status = packet[1] & 0xF0;
        if (status != 0x90 && status != 0x80)
            return null;
        Note note = new Note(packet[2] & 0x7F);
        boolean pressed = status == 0x90 && packet[3] != 0;
        return new Message<>(pressed ? Message.EventType.NOTE_UP : Message.EventType.NOTE_DOWN, note);
    }
}
