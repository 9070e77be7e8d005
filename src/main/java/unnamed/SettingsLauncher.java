package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens links and system settings pages from any context: a new task is used when the context is
 * not an activity, and a missing handler is logged instead of thrown.
 */
public final class SettingsLauncher {
    private SettingsLauncher() {
    }

    /**
     * Opens url with the app that handles it (the browser for web links). True when one was
     * started.
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }

    public static boolean launch(Context context, String url) {
        return openUrl(context, url);
    }

    public static boolean launch(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogHelper.logWarning("SettingsLauncher no handler for " + intent + ": " + e.getMessage());
            return false;
        }
    }
}
