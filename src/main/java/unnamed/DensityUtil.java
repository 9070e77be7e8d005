package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * dp to pixels and hiding the keyboard, for the dialogs and line lists; the same conversions as
 * DensityUtils.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static void hideSoftInput(Activity activity) {
        DensityUtils.hideKeyboard(activity);
    }
}
