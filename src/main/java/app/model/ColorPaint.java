/*
 * Anti-aliased Paint preset to the single color given at construction.
 */
package app.model;

import android.graphics.Paint;

public class ColorPaint extends Paint {
    public ColorPaint(int color) {
        super(ANTI_ALIAS_FLAG);
        setColor(color);
    }
}
