// Stand-in for Bugly Pro's thread holder (com.tencent.bugly.common.thread.ThreadManager): one background monitor thread.
package com.tencent.bugly.common.thread;

import android.os.HandlerThread;
import android.os.Looper;

public class ThreadManager {
    private static HandlerThread monitorThread;

    public static synchronized Looper getMonitorThreadLooper() {
        if (monitorThread == null || !monitorThread.isAlive()) {
            monitorThread = new HandlerThread("RMonitor_Monitor");
            monitorThread.start();
        }
        return monitorThread.getLooper();
    }
}
