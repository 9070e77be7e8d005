package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starting another installed app by its package name.
 */
public final class AppUtil {
    private AppUtil() {
    }

    /**
     * Opens the app's launcher activity in a new task; false when it has none.
     */
    public static boolean startApp(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogHelper.logWarning("AppUtil no launch intent for " + packageName);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return SettingsLauncher.startActivitySafely(context, intent);
    }
}
