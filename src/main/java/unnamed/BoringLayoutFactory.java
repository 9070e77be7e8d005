/*
 * Passes every argument, in the same order and unchanged, to the BoringLayout constructor overload
 * that also takes useFallbackLineSpacing, and returns the new layout.
 */
package unnamed;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class BoringLayoutFactory {
    public static BoringLayout createBoringLayout(CharSequence c, TextPaint paint, int outerWidth, Layout.Alignment align,
                                                  float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad,
                                                  TextUtils.TruncateAt ellipsize, int ellipsizedWidth, boolean useFallbackLineSpacing) {
        // No argument is checked here, so any exception comes from the BoringLayout constructor
        // itself.
        return new BoringLayout(c, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }
}
