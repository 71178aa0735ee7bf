/*
 * Immutable label and value pair whose toString returns the label, which adapters display; the
 * one-argument constructor labels a value by its own toString.
 */
package app.widgets;

public class Option<T> {
    public final String label;
    public final T value;

    public Option(T value) {
        this.label = value.toString();
        this.value = value;
    }

    public Option(String label, T value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label;
    }
}
