package unnamed;

import android.util.Log;

/**
 * Tagged logging of the mosaic JS engine's views and controls, written to logcat.
 */
public final class MosaicLog {
    private static final String PREFIX = "Mosaic_";

    private MosaicLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void warning(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
