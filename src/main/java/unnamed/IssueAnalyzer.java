package unnamed;

import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;

/** Reads one fd leak dump and returns what it found in it. */
public interface IssueAnalyzer {
    Object analyze(FdLeakDumpResult dumpResult);
}
