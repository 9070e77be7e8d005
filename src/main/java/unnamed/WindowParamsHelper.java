package unnamed;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window attributes that exist only on newer Android versions.
 */
public final class WindowParamsHelper {
    private WindowParamsHelper() {
    }

    /**
     * Sets how the window treats a display cutout; older versions have no such setting.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
