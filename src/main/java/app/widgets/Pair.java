/*
 * Immutable holder of two values of the same type, first and second.
 */
package app.widgets;

public class Pair<T> {
    public final T first;
    public final T second;

    public Pair(T a, T b) {
        first = a;
        second = b;
    }
}
