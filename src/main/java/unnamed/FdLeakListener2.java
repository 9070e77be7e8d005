package unnamed;

import com.tencent.rmonitor.fd.analysis.data.FdLeakIssue;

import java.util.Map;

public interface FdLeakListener2 extends IssueAnalyzer {

    /**
     * Called once per leak issue, with its context and a Long-to-String path map.
     */
    void onLeakIssue(LeakContext leakContext, FdLeakIssue issue, Map<Long, String> fdPathMap);

}
