package unnamed;

import com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult;

/**
 * Receives each FdLeakIssueResult, plus a separate no-argument onAnalysisDone call.
 */
public interface FdLeakListener extends FdLeakListener3
{
    void onLeakDetected(final FdLeakIssueResult p0);
    
    void onAnalysisDone();
}
