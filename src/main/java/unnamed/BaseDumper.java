package unnamed;

import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;

/** One kind of fd leak dump: writes its file at a path and reports what it wrote or why it failed. */
public abstract class BaseDumper {
    public abstract int getType();

    protected abstract FdLeakDumpResult dump(String path);

    protected FdLeakDumpResult createSuccessResult(String path, Object data) {
        return new FdLeakDumpResult(getType(), true, path, data, 0, null);
    }

    protected FdLeakDumpResult createFailureResult(int errorCode, String errorMessage) {
        return new FdLeakDumpResult(getType(), false, null, null, errorCode, errorMessage);
    }
}
