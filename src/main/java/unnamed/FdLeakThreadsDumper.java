/*
 * Writes the stack of every live JVM thread into a text file, acting as the type-2 BaseDumper.
 * dump() gets the snapshot from getAllThreadDumps() and writes each ThreadDumpInfo's toString()
 * followed by a blank line. On success it returns a result carrying the path and the snapshot
 * list. An IOException is logged and reported as failure code 5 with its message.
 */
package unnamed;

import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FdLeakThreadsDumper extends BaseDumper{
    public static final String LOG_TAG = "RMonitor_FdLeak_ThreadsDumper";
    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected FdLeakDumpResult dump(String path) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileWriter = new FileWriter(path);
            bufferedWriter = new BufferedWriter(fileWriter);
            List<ThreadDumpInfo> threadDumps = getAllThreadDumps();
            for (ThreadDumpInfo threadDumpInfo : threadDumps) {
                bufferedWriter.write(threadDumpInfo.toString());
                bufferedWriter.newLine();
                bufferedWriter.newLine();
            }
            // This flush matters because finally closes the FileWriter before the BufferedWriter,
            // so anything still buffered would otherwise be written to an already closed stream.
            bufferedWriter.flush();
            return this.createSuccessResult(path, threadDumps);
        } catch (IOException e) {
            LogUtil.error(LOG_TAG, "dump failed: " + e.getMessage());
            return this.createFailureResult(5, e.getMessage());
        } finally {
            IOUtils.closeQuitely(fileWriter);
            IOUtils.closeQuitely(bufferedWriter);
        }

    }

    @NotNull
    public static List<ThreadDumpInfo> getAllThreadDumps() {
        // The map is taken once, and threads come out in its unspecified iteration order, so their
        // order in the file can differ between dumps.
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        List<ThreadDumpInfo> threadDumps = new ArrayList<>(allStackTraces.size());

        for (Thread thread : allStackTraces.keySet()) {
            threadDumps.add(new ThreadDumpInfo(thread, toStackTraceStrings(allStackTraces.get(thread))));
        }

        return threadDumps;
    }



    private static List<String> toStackTraceStrings(StackTraceElement[] elements) {
        // A null stack array becomes an empty list rather than throwing.
        if (elements == null) {
            return Collections.emptyList();
        } else {
            List<String> stackTraceStrings = new ArrayList<>(elements.length);

            for (StackTraceElement element : elements) {
                stackTraceStrings.add(element.toString());
            }

            return stackTraceStrings;
        }
    }
}
