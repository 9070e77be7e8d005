/*
 * Routes log lines under one fixed tag either to a GathererLogSink, when one is set, or to
 * android.util.Log. Every method reads the static sink on each call, so setSink takes effect at
 * once and setSink(null) returns output to the system log.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具类：设置了sink时转发给sink，否则打印到系统日志。
 */
public class GathererLog {

    private static String TAG = "Gatherer";

    /**
     * Shared by all callers of the class; null selects the system log.
     */
    private static GathererLogSink sink;

    /**
     * 设置日志处理sink
     */
    public static void setSink(GathererLogSink sink) {
        GathererLog.sink = sink;
    }

    /* -------------------------------------------------
                logDebug / logInfo / logWarn / logError
       ------------------------------------------------- */

    public static void logDebug(String logStr) {
        if (sink != null) {
            sink.debug(TAG, logStr);
        } else {
            Log.d(TAG, logStr);
        }
    }

    public static void logInfo(String logStr) {
        if (sink != null) {
            sink.info(TAG, logStr);
        } else {
            Log.i(TAG, logStr);
        }
    }

    /**
     * Passes the throwable as its own argument so its stack trace reaches the sink or Log.w.
     */
    public static void logWarnWithCause(String logStr, Throwable exception) {
        if (sink != null) {
            sink.warn(TAG, logStr, exception);
        } else {
            Log.w(TAG, logStr, exception);
        }
    }

    public static void logWarn(String logStr) {
        if (sink != null) {
            sink.warn(TAG, logStr);
        } else {
            Log.w(TAG, logStr);
        }
    }

    public static void logError(String logStr) {
        if (sink != null) {
            sink.error(TAG, logStr);
        } else {
            Log.e(TAG, logStr);
        }
    }

    public static void logErrorWithCause(String logStr, Throwable exception) {
        if (sink != null) {
            sink.error(TAG, logStr, exception);
        } else {
            Log.e(TAG, logStr, exception);
        }
    }

    // 以警告级别记录异常
    public static void logErrorWithCause(Throwable exception) {
        // Passes an empty message, so only the throwable carries information.
        logWarnWithCause("", exception);
    }
}
