package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Dimming an activity behind a popup, and turning a chart view on its side.
 */
public final class WindowAlphaUtils {
    private WindowAlphaUtils() {
    }

    /**
     * alpha 1 is fully opaque; lower values let what lies behind the window show through.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Rotates view by degrees about its centre. With a width and height above 0 the view is first
     * laid out at that size and shifted so that, once turned, it covers the height x width box at
     * its original top-left corner.
     */
    public static void rotateChart(View view, float degrees, int width, int height) {
        if (view == null) {
            return;
        }
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
                view.setLayoutParams(lp);
            }
            view.setTranslationX((height - width) / 2f);
            view.setTranslationY((width - height) / 2f);
        } else {
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
        view.setRotation(degrees);
    }
}
