/*
 * Each call looks up the named preferences file from the app context again. While that context is
 * null, reads return the given default, and writes and clears do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small counters kept in named SharedPreferences files (one file per name).
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(String name) {
        Context context = CoreAppContext.get();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(String name, String key, int defValue) {
        SharedPreferences prefs = prefs(name);
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static void putInt(String name, String key, int value) {
        SharedPreferences prefs = prefs(name);
        if (prefs != null) {
            // apply changes the in-memory value at once and writes it to disk in the background.
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void clear(String name) {
        SharedPreferences prefs = prefs(name);
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}
