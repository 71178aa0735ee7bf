/*
 * Tolerance levels, each holding a float limit that runs from 10 at LOW down to 4 at HIGH.
 */
package app.model;

public enum Tolerance {
    LOW(10f),
    AVERAGE(7f),
    HIGH(4f);

    public final float limit;

    Tolerance(float limit) {
        this.limit = limit;
    }
}
