package unnamed;

/**
 * Error-level logging for the trace and ping code; lands in LogHelper.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String msg) {
        LogHelper.logError(msg);
    }
}
