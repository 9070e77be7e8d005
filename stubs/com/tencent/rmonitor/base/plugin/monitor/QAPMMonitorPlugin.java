// Stand-in for RMonitor's monitor plugin base (com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin).
package com.tencent.rmonitor.base.plugin.monitor;

public abstract class QAPMMonitorPlugin {
    public abstract void start();

    public abstract void stop();
}
