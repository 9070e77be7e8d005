// Stand-in for the legacy crash-report SDK (com.tencent.feedback.eup.CrashReport): writes uncaught crashes to a local file, sends nothing.
package com.tencent.feedback.eup;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReport {
    private static final String TAG = "eup";
    private static volatile String userId = "";
    private static volatile String deviceId = "";
    private static volatile String deviceModel = "";
    private static volatile boolean allThreadStack;
    private static volatile File crashDir;
    private static volatile boolean installed;

    public static void setUserId(Context context, String id) {
        userId = id == null ? "" : id;
    }

    /**
     * enableNative is ignored: only Java crashes are recorded here, while the real SDK can also
     * catch native ones.
     */
    public static void setAllThreadStackEnable(Context context, boolean enableJava, boolean enableNative) {
        allThreadStack = enableJava;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id == null ? "" : id;
    }

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model == null ? "" : model;
    }

    /**
     * Starts recording Java crashes of this process into files/eup/ of the app.
     * @param config the app's report configuration (kept as given; no remote strategy here)
     */
    public static synchronized boolean initCrashReport(Context context, String appId, boolean isOfficial, Object config) {
        if (context == null || installed) {
            return installed;
        }
        crashDir = new File(context.getFilesDir(), "eup");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            record(appId, thread, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        installed = true;
        if (a.logOn) {
            Log.d(TAG, "crash recording on, appId=" + appId + " official=" + isOfficial + " config=" + config);
        }
        return true;
    }

    private static void record(String appId, Thread thread, Throwable error) {
        try {
            File dir = crashDir;
            if (dir == null || (!dir.exists() && !dir.mkdirs())) {
                return;
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            pw.println("time=" + System.currentTimeMillis() + " appId=" + appId + " user=" + userId
                    + " device=" + deviceId + " model=" + deviceModel + " thread=" + thread.getName());
            error.printStackTrace(pw);
            if (allThreadStack) {
                for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                    pw.println("--- " + e.getKey().getName());
                    for (StackTraceElement el : e.getValue()) {
                        pw.println("\tat " + el);
                    }
                }
            }
            pw.flush();
            try (FileWriter w = new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"))) {
                w.write(sw.toString());
            }
        } catch (Throwable ignored) {
            // recording must never hide the crash itself
        }
    }
}
