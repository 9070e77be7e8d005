package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixels with the system display metrics, for views built without a context.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
