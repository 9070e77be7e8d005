/*
 * Thin wrappers over android.util.Log that pass the tag unchanged and turn the message into text
 * with String.valueOf, so a null message is logged as the text null.
 */
package unnamed;

import android.util.Log;

/**
 * Tagged logging for the interactive ad widgets (scratch card, guide view) and their view helpers,
 * written to logcat.
 */
public final class MusicWidgetLog {
    private MusicWidgetLog() {
    }

    /**
     * Several names share each level: d and debug, info and logInfo, warn and logWarn, error and
     * logError. The Throwable versions error, e and logException all log at error level with the
     * stack trace.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
