/*
 * Runs fd-leak analysis over a sequence of dumps and hands one combined issue result to a
 * listener. A static registry maps dump type 1 to nine issue analyzers and type 2 to a single
 * thread analyzer, while summary analyzers are only exposed. analyze applies the type-1 analyzers
 * to the given dump and the type-2 analyzers to a newly created type-2 dump, and each analyzer
 * merges its output into the same FdLeakIssueResult. Dumps of types 4 (behind a feature flag) and
 * 3 are then appended to the dump list.
 */
package unnamed;

import com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult;
import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FdLeakAnalyzer {
    /**
     * Keyed by dump type; getAnalyzers returns null for any type other than 1 or 2.
     */
    private static final Map<Integer, IssueAnalyzer[]> ANALYZERS_BY_TYPE;
    private static final FdSummaryAnalyzer[] SUMMARY_ANALYZERS;
    private static final String TAG = "RMonitor_FdLeak_Analyzer";

    static {
        HashMap hashMap = new HashMap();
        ANALYZERS_BY_TYPE = hashMap;
        IssueAnalyzer[] issueAnalyzerArr = {new FileSourceAdapter(), new CategoryFieldExtractor(), new FdHandleAnalyzer(), new FdStackAnalyzer(), new FdMapAnalyzer(), new FdFileAnalyzer(), new DmaBufStatsSource(), new FdPipeAnalyzer(), new FdEventAnalyzer()};
        hashMap.put(1, issueAnalyzerArr);
        hashMap.put(2, new IssueAnalyzer[]{new FdThreadAnalyzer()});
        SUMMARY_ANALYZERS = new FdSummaryAnalyzer[]{new FdSummaryAnalyzerA(), new FdSummaryAnalyzerB(), new FdSummaryAnalyzerC()};
    }

    /**
     * Merges one analyzer's output for this dump into the shared issue result through f.
     */
    private void applyAnalyzer(IssueAnalyzer issueAnalyzer, FdLeakIssueResult fdLeakIssueResult, FdLeakDumpResult fdLeakDumpResult) {
        fdLeakIssueResult.f(issueAnalyzer.analyze(fdLeakDumpResult));
    }

    public static IssueAnalyzer[] getAnalyzers(int i) {
        return ANALYZERS_BY_TYPE.get(Integer.valueOf(i));
    }

    public static FdSummaryAnalyzer[] getSummaryAnalyzers() {
        return SUMMARY_ANALYZERS;
    }

    /**
     * i and i2 only seed the FdLeakIssueResult constructor; the listener is notified via
     * onAnalysisDone before any dump is analyzed.
     */
    public void analyze(int i, int i2, FdLeakDumpResult fdLeakDumpResult, FdLeakListener fdLeakListener) {
        if (fdLeakListener != null) {
            fdLeakListener.onAnalysisDone();
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(fdLeakDumpResult);
        FdLeakIssueResult fdLeakIssueResult = new FdLeakIssueResult(i, i2);
        fdLeakIssueResult.o(arrayList);
        // Analyzers run only when c() is true for the dump; otherwise the dump is still listed but
        // adds no analysis.
        if (fdLeakDumpResult.c()) {
            for (IssueAnalyzer issueAnalyzer : getAnalyzers(1)) {
                applyAnalyzer(issueAnalyzer, fdLeakIssueResult, fdLeakDumpResult);
            }
        }
        // The type-2 dump is created here rather than passed in, and the type-2 analyzers run
        // against it.
        FdLeakDumpResult create = FdLeakDumpFactory.create(2, fdLeakListener);
        arrayList.add(create);
        if (create.c()) {
            for (IssueAnalyzer issueAnalyzer2 : getAnalyzers(2)) {
                applyAnalyzer(issueAnalyzer2, fdLeakIssueResult, create);
            }
        }
        if (FeatureFlags2.isEnabled()) {
            arrayList.add(FdLeakDumpFactory.create(4, fdLeakListener));
        }
        // Type 4 is added before type 3, and only when the flag is on; no analyzers are applied to
        // either in this method.
        arrayList.add(FdLeakDumpFactory.create(3, fdLeakListener));
        // The listener gets the result after all dumps are created; with a null listener the
        // result is dropped.
        if (fdLeakListener != null) {
            fdLeakListener.onLeakDetected(fdLeakIssueResult);
        }
    }
}
