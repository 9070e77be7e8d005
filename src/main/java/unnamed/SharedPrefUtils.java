/*
 * Static helpers over a private SharedPreferences file named by prefsName, bound to an application
 * context that init sets. Each accessor checks appContext first. Before init, or after init was
 * given null, reads return fixed fallbacks (false, 0, "" or null) and writes are dropped after a
 * log line. Each successful init empties the default file, and every write uses apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

    public static final String logTag = "SPUtils";
    /**
     * Keeps the application context instead of the caller's, so a static reference does not retain
     * an Activity.
     */
    public static Context appContext;
    /**
     * Public and mutable; reassigning it redirects every later call that uses the default file.
     */
    public static String prefsName = "CentauriHTTPSP";

    public static void init(Context context) {
        if (context == null) {
            AppLogger.log(logTag, "http-core, init context null!");
            return;
        }

        appContext = context.getApplicationContext();
        // Wipes every key in the default file on each init, so values written earlier do not
        // survive.
        clear2();
    }

    public static void clear2() {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, clear context null!");
            return;
        }

        // apply updates the in-memory copy at once and writes to disk asynchronously.
        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static boolean getBoolean2(String key) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, getBoolean context null!");
            // Before init this returns false, but after init a missing key returns true.
            return false;
        }

        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static int getInt2(String key) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, getInt context null!");
            return 0;
        }

        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * The parameter shadows the static prefsName, so this opens whichever file is named. It
     * returns null before init.
     */
    public static SharedPreferences getPreferences(String prefsName) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, SharedPreferences context null!");
            return null;
        }
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString2(String key) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, getString context null!");
            return "";
        }

        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getStringWithDefault(String key, String defValue) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, getString context null!");
            // Before init this returns "", not defValue.
            return "";
        }

        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, putBoolean context null!");
            return;
        }

        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putInt2(String key, int value) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, putInt context null!");
            return;
        }

        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putString2(String key, String value) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, putString context null!");
            return;
        }

        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Writes to the named file rather than the default one.
     */
    public static void putStringInPrefs(String prefsName, String key, String value) {

        if (null == appContext) {
            AppLogger.log(logTag, "http-core, putString context null!");
            return;
        }

        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // region AL
    public static String alModelKey = "AL_MODEL" + System.currentTimeMillis();

    // end region

    // region FL
    public static String flModelKey = "FL_MODEL" + System.currentTimeMillis();

    // end region

    // region SL
    public static String slModelKey = "SL_MODEL" + System.currentTimeMillis();

    // end region

    // region TL
    public static String tlModelKey = "TL_MODEL" + System.currentTimeMillis();

    // end region
    // region ACP
    public static String acpModelKey = "ACP_MODEL" + System.currentTimeMillis();

    // end region
}
