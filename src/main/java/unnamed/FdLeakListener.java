/*
 * Adds to FdLeakDumpListener one callback that receives an FdLeakIssueResult and one that signals
 * the analysis is done.
 */
package unnamed;

import com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult;

public interface FdLeakListener extends FdLeakDumpListener
{
    void onLeakDetected(final FdLeakIssueResult issueResult);
    
    void onAnalysisDone();
}
