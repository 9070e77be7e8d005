/*
 * Receives packed ARGB color ints for a background and a foreground.
 */
package unnamed;

import androidx.annotation.ColorInt;

public interface ColorTarget {

    void setBackgroundColor(@ColorInt int i);

    void setForegroundColor(@ColorInt int i);
}
