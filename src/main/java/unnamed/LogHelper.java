/*
 * Sends each accepted line to logcat at once. After initLogger sets a directory, it also appends a
 * timestamped copy to an in-memory buffer. The buffer goes to a per-day file when it reaches the
 * size limit or when flush is called, so lines since the last flush exist only in memory. The many
 * public methods only pick a level and tag for write.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's main log: every line goes to logcat under one tag and, once initLogger has run, to a
 * daily text file in the log directory that the log upload zips. setLogEnabled turns both off.
 */
public final class LogHelper {
    private static final String TAG = "MNA";
    /**
     * Counted in chars: once the buffer holds 8192 or more after a line, write flushes it on the
     * caller's thread.
     */
    private static final int BUFFER_LIMIT = 8 * 1024;

    /**
     * Volatile because write reads both flags without taking a lock.
     */
    private static volatile boolean sEnabled = true;
    private static volatile boolean sDebug = true;
    private static File sLogDir;
    private static final StringBuilder sBuffer = new StringBuilder();
    /**
     * SimpleDateFormat is not thread-safe, so both formats are used only inside synchronized
     * (sBuffer).
     */
    private static final SimpleDateFormat sLineTime = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private static final SimpleDateFormat sFileDay = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private LogHelper() {
    }

    /**
     * debug also lets the verbose and debug levels through; release builds keep info and above.
     */
    public static void initLogger(Context context, boolean debug) {
        CoreAppContext.set(context);
        sDebug = debug;
        File dir = context.getExternalFilesDir("log");
        // getExternalFilesDir returns null when external storage is unavailable; the app's
        // internal files/log directory is used then.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        synchronized (sBuffer) {
            sLogDir = dir;
        }
    }

    public static void setLogEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void logVerbose(String msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    public static void logDebug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void print(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logInfo(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void logNotice(String msg) {
        // Android Log has no notice level, so notice maps to INFO.
        write(Log.INFO, TAG, msg);
    }

    public static void notice(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void logWarning(String msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void warn(String msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void logError(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void logTaggedVerbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void logTaggedDebug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logTaggedWarning(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void logTaggedError(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /**
     * Writes the buffered lines to today's file. async moves the disk write off the caller's thread.
     */
    public static void flush(boolean async) {
        if (async) {
            new Thread(LogHelper::flushNow, "log-flush").start();
        } else {
            flushNow();
        }
    }

    public static void flushLogs(boolean async) {
        flush(async);
    }

    private static void write(int level, String tag, String msg) {
        // A disabled logger drops everything, logcat included; release mode drops VERBOSE and
        // DEBUG.
        if (!sEnabled || (!sDebug && level < Log.INFO)) {
            return;
        }
        String text = String.valueOf(msg);
        String logTag = tag == null || tag.isEmpty() ? TAG : tag;
        Log.println(level, logTag, text);
        boolean full;
        synchronized (sBuffer) {
            // Before initLogger, the line has gone to logcat only and is not buffered.
            if (sLogDir == null) {
                return;
            }
            // Level letter: VERBOSE 2 gives index 1, 'V'; DEBUG 3 gives 'D'; ERROR 6 gives 'E';
            // ASSERT 7 clamps to index 5, 'E'.
            sBuffer.append(sLineTime.format(new Date())).append(' ')
                    .append("VVDIWE".charAt(Math.min(Math.max(level - 1, 0), 5))).append('/')
                    .append(logTag).append(": ").append(text).append('\n');
            full = sBuffer.length() >= BUFFER_LIMIT;
        }
        if (full) {
            // Called after the lock is released; flushNow takes it again to swap out the text.
            flushNow();
        }
    }

    private static void flushNow() {
        String pending;
        File file;
        synchronized (sBuffer) {
            if (sLogDir == null || sBuffer.length() == 0) {
                return;
            }
            // The buffer is emptied before the disk write, so writers are not held up by I/O. If
            // the directory or write fails, these lines are gone.
            pending = sBuffer.toString();
            sBuffer.setLength(0);
            // The day is taken at flush time, so lines buffered before midnight land in the next
            // day's file.
            file = new File(sLogDir, "mna_" + sFileDay.format(new Date()) + ".log");
        }
        // A second lock serializes disk writes, so two flushes never interleave their appends to
        // the same file.
        synchronized (LogHelper.class) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(pending);
            } catch (IOException e) {
                Log.w(TAG, "log flush failed: " + e.getMessage());
            }
        }
    }
}
