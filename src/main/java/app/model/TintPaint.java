/*
 * Paint whose LightingColorFilter multiplies each pixel's RGB by zero and then adds the given
 * color, so everything drawn takes that color.
 */
package app.model;

import android.graphics.LightingColorFilter;
import android.graphics.Paint;

public class TintPaint extends Paint {

    public TintPaint(int color) {
        setColorFilter(new LightingColorFilter(0, color));
    }
}
