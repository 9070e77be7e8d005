package unnamed;

import android.content.Context;

/**
 * Strings from the app's resources, read without a context at hand.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(int resId) {
        Context context = CoreAppContext.get();
        return context == null ? "" : context.getString(resId);
    }
}
