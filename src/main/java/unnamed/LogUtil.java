/*
 * Static wrappers that forward tagged debug, info, warning, error and exception messages unchanged
 * to the RMonitor Logger singleton; exceptionLog also passes the throwable.
 */
package unnamed;

import com.tencent.rmonitor.common.logger.Logger;

public final class LogUtil {
    public static void debug(String tag, String message) {
        Logger.INSTANCE.d(tag, message);
    }

    public static void error(String tag, String message) {
        Logger.INSTANCE.e(tag, message);
    }

    public static void exceptionLog(String tag, String message, Throwable throwable) {
        Logger.INSTANCE.exception(tag, message, throwable);
    }

    public static void info(String tag, String message) {
        Logger.INSTANCE.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Logger.INSTANCE.w(tag, message);
    }
}
