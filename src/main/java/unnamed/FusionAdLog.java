/*
 * Static logging facade: each call checks one global flag and, only when it is on, forwards to the
 * logger held by AppContextHolder at the matching level. Tags always carry the "FusionAd_" prefix.
 * Messages pass through String.valueOf, so a null message prints as "null".
 */
package unnamed;

public class FusionAdLog {
    /**
     * Used alone as the tag by the untagged overloads, and prepended to caller tags, so "Net"
     * becomes "FusionAd_Net".
     */
    private static final String TAG_PREFIX = "FusionAd_";
    /**
     * Starts off, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    public static void debug(String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().d(TAG_PREFIX, String.valueOf(msg));
        }
    }

    /**
     * A null tag concatenates to "FusionAd_null" rather than failing.
     */
    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().d("FusionAd_" + tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().e(TAG_PREFIX, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().e("FusionAd_" + tag, String.valueOf(msg));
        }
    }

    /**
     * The throwable goes unchanged to the three-argument e call; the flag still gates it, so
     * errors are dropped too while logging is off.
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().e("FusionAd_" + tag, String.valueOf(msg), tr);
        }
    }

    public static void error(String msg, Throwable tr) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().e(TAG_PREFIX, String.valueOf(msg), tr);
        }
    }

    public static void info(String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().i(TAG_PREFIX, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().i("FusionAd_" + tag, String.valueOf(msg));
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag is static, so this takes effect for every later call in the process.
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void verbose(String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().v(TAG_PREFIX, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().v("FusionAd_" + tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().w(TAG_PREFIX, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (isEnabled()) {
            AppContextHolder.getInstance().getLogger().w("FusionAd_" + tag, String.valueOf(msg));
        }
    }
}
