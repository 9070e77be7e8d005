// Stand-in for RMonitor's work-thread lag monitor plugin (com.tencent.rmonitor.looper.WorkThreadMonitor): the plugin is not started here.
package com.tencent.rmonitor.looper;

public class WorkThreadMonitor {
    private static final WorkThreadMonitor INSTANCE = new WorkThreadMonitor();

    private volatile boolean running = false;

    public static WorkThreadMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }
}
