// Stand-in for RMonitor's fd leak dump result (com.tencent.rmonitor.fd.dump.FdLeakDumpResult; obfuscated getter name).
package com.tencent.rmonitor.fd.dump;

/** One dump of the fd leak monitor: its type, and either the file and data it wrote or why it failed. */
public class FdLeakDumpResult {
    private final int type;
    private final boolean success;
    private final String path;
    private final Object data;
    private final int errorCode;
    private final String errorMessage;

    public FdLeakDumpResult(int type, boolean success, String path, Object data, int errorCode, String errorMessage) {
        this.type = type;
        this.success = success;
        this.path = path;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** Whether the dump succeeded. */
    public boolean c() {
        return success;
    }

    @Override
    public String toString() {
        return "FdLeakDumpResult{type=" + type + ", success=" + success + ", path=" + path + ", data=" + data
                + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
