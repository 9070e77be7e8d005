/*
 * Receives an fd count and, separately, an int together with an FdLeakDumpResult.
 */
package unnamed;

import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;

public interface FdLeakDumpListener {
    void onFdCount(int fdCount);

    void onFdLeakDumped(int i, FdLeakDumpResult fdLeakDumpResult);
}
