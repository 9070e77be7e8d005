// Stand-in for Bugly's internal logger (com.tencent.bugly.proguard.av, obfuscated name): logs a throwable when logging is on.
package com.tencent.bugly.proguard;

import android.util.Log;

public class av {
    public static volatile boolean logOn = false;

    /** @return true when the throwable was logged here, false when the caller should print it itself */
    public static boolean a(Throwable t) {
        if (!logOn || t == null) {
            return false;
        }
        Log.w("CrashReport", t);
        return true;
    }
}
