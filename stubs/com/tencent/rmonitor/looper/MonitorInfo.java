// Stand-in for RMonitor's looper lag record (com.tencent.rmonitor.looper.MonitorInfo).
package com.tencent.rmonitor.looper;

public class MonitorInfo {
    public String threadName = "";
    public long lagStartTime;
    public long duration;
    public String stack = "";
}
