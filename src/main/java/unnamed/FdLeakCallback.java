/*
 * Receives fd leak issues found for a process by pid and name.
 */
package unnamed;

import com.tencent.rmonitor.fd.analysis.data.FdLeakIssue;

import java.util.List;

public interface FdLeakCallback {

    void onFdLeakIssues(int pid, String procName, List<FdLeakIssue> leakIssues);
}
