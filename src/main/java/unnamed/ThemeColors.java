package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours from the app's resources, read without a context at hand.
 */
public final class ThemeColors {
    public static final ThemeColors INSTANCE = new ThemeColors();

    private ThemeColors() {
    }

    public Integer getColor(int resId) {
        Context context = CoreAppContext.get();
        return context == null ? 0 : ContextCompat.getColor(context, resId);
    }
}
