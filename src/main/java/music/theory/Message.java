/*
 * An immutable event that carries an EventType and an optional typed payload; the one-argument
 * constructor leaves payload null.
 */
package music.theory;

public class Message<T> {

    public enum EventType {
        MESSAGE, ERROR, NOTE_UP, NOTE_DOWN, CONNECTED, UNKNOWN
    }

    public final EventType type;
    public final T payload;

    public Message(EventType type) {
        this.type = type;
        this.payload = null;
    }

    public Message(EventType type, T payload) {
        this.type = type;
        this.payload = payload;
    }
}
