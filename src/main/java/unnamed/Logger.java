package unnamed;

/**
 * Short log calls for the dual Wi-Fi and RTMP sender code; every call lands in LogHelper.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String msg) {
        LogHelper.logDebug(msg);
    }

    public static void w(String msg) {
        LogHelper.logWarning(msg);
    }

    public static void debug(String msg) {
        LogHelper.logDebug(msg);
    }

    public static void info(String msg) {
        LogHelper.logInfo(msg);
    }

    public static void error(String msg) {
        LogHelper.logError(msg);
    }
}
