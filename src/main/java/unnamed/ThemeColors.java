package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours from the app's resources, read without a context at hand.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    public static int getColor(int resId) {
        Context context = CoreAppContext.get();
        return context == null ? 0 : ContextCompat.getColor(context, resId);
    }
}
