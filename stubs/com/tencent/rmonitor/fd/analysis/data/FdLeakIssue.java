// Stand-in for RMonitor's fd leak finding (com.tencent.rmonitor.fd.analysis.data.FdLeakIssue).
package com.tencent.rmonitor.fd.analysis.data;

public class FdLeakIssue {
    private final String type;
    private final int count;

    public FdLeakIssue(String type, int count) {
        this.type = type;
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
