/*
 * Extends IssueAnalyzer with a callback that receives a leak context, an FdLeakIssue and a
 * Long-keyed path map.
 */
package unnamed;

import com.tencent.rmonitor.fd.analysis.data.FdLeakIssue;

import java.util.Map;

public interface FdSummaryAnalyzer extends IssueAnalyzer {

    void onLeakIssue(LeakContext leakContext, FdLeakIssue issue, Map<Long, String> fdPathMap);

}
