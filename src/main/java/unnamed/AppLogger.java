/*
 * Static wrappers that forward each call to LogHelper with the message unchanged. Several names
 * share one level: log(tag, msg), d(tag, msg) and i(tag, msg) all go to logTaggedDebug, so i does
 * not log at info level; use logInfo for that.
 */
package unnamed;

/**
 * Short logging entry points used by the file, database and diagnosis helpers; every call lands in
 * LogHelper at the level its name says.
 */
public final class AppLogger {
    /**
     * Private so the class holds only static entry points.
     */
    private AppLogger() {
    }

    public static void log(String msg) {
        LogHelper.log(msg);
    }

    public static void log(String tag, String msg) {
        LogHelper.logTaggedDebug(tag, msg);
    }

    public static void d(String msg) {
        LogHelper.logDebug(msg);
    }

    public static void d(String tag, String msg) {
        LogHelper.logTaggedDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogHelper.logTaggedDebug(tag, msg);
    }

    public static void e(String msg) {
        LogHelper.logError(msg);
    }

    public static void logDebug(String msg) {
        LogHelper.logDebug(msg);
    }

    public static void logInfo(String msg) {
        LogHelper.logInfo(msg);
    }

    public static void logNotice(String msg) {
        LogHelper.logNotice(msg);
    }

    public static void logWarning(String msg) {
        LogHelper.logWarning(msg);
    }

    public static void logTaggedDebug(String tag, String msg) {
        LogHelper.logTaggedDebug(tag, msg);
    }

    public static void logTaggedError(String tag, String msg) {
        LogHelper.logTaggedError(tag, msg);
    }
}
