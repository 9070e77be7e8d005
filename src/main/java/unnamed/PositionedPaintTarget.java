/*
 * Declares shared paint and position constants plus a setPosition(float) method for implementers.
 */
package unnamed;

import android.graphics.Paint;

public interface PositionedPaintTarget {
    int INVALID_POSITION = -1;
    boolean ENABLED = true;
    Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    int DEFAULT_POSITION = 5;

    void setPosition(float pos);
}
