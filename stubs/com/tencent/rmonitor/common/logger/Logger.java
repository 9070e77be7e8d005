// Stand-in for RMonitor's logger (com.tencent.rmonitor.common.logger.Logger), on android.util.Log.
package com.tencent.rmonitor.common.logger;

import android.util.Log;

public class Logger {
    public static final Logger INSTANCE = new Logger();

    private final LogState logState = LogState.INFO;

    private Logger() {
    }

    private static String tag(String[] args) {
        return args != null && args.length > 0 ? args[0] : "RMonitor";
    }

    private static String join(String[] args) {
        if (args == null || args.length < 2) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            sb.append(args[i]);
        }
        return sb.toString();
    }

    private boolean on(LogState level) {
        return logState != LogState.OFF && level.ordinal() <= logState.ordinal();
    }

    /** Arguments: tag, then message parts. */
    public void d(String... args) {
        if (on(LogState.DEBUG)) {
            Log.d(tag(args), join(args));
        }
    }

    public void i(String... args) {
        if (on(LogState.INFO)) {
            Log.i(tag(args), join(args));
        }
    }

    public void w(String... args) {
        if (on(LogState.WARN)) {
            Log.w(tag(args), join(args));
        }
    }

    public void e(String... args) {
        if (on(LogState.ERROR)) {
            Log.e(tag(args), join(args));
        }
    }

    public void exception(String tag, Throwable t) {
        exception(tag, "", t);
    }

    public void exception(String tag, String msg, Throwable t) {
        if (on(LogState.ERROR)) {
            Log.e(tag, msg, t);
        }
    }
}
