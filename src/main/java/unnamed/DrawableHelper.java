package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables from the app's resources, read without a context at hand; null for id 0 or an unknown
 * id.
 */
public final class DrawableHelper {
    private DrawableHelper() {
    }

    public static Drawable getDrawable(int resId) {
        Context context = CoreAppContext.get();
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (RuntimeException e) {
            LogHelper.logWarning("DrawableHelper no drawable " + resId + ": " + e.getMessage());
            return null;
        }
    }
}
