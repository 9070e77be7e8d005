// Stand-in for RMonitor's fd count entry (com.tencent.rmonitor.fd.data.FdCountable; obfuscated getter name).
package com.tencent.rmonitor.fd.data;

public class FdCountable {
    private final String item;
    private final int count;

    public FdCountable(String item, Integer count) {
        this.item = item;
        this.count = count == null ? 0 : count;
    }

    /** The count. */
    public int a() {
        return count;
    }

    @Override
    public String toString() {
        return item + ":" + count;
    }
}
