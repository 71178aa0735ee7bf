/*
 * Immutable pair of ints that stores the first argument as min and the second as max without
 * ordering them.
 */
package app.widgets;

public class IntRange {
    public final int min, max;
    public IntRange(int a, int b) {
        min = a;
        max = b;
    }
}
