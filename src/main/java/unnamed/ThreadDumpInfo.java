/*
 * Captures a thread's name, id and state when it is built and keeps the caller's list of stack
 * lines. toString renders them in thread-dump style: the quoted name, tid and state on the first
 * line, then one indented "at" line per frame.
 */
package unnamed;

import java.util.List;

/** A thread's name, id and state with its stack, one frame a line. */
public class ThreadDumpInfo {
    private final String name;
    private final long id;
    private final Thread.State state;
    private final List<String> stackTrace;

    /**
     * The values are read once here, so later changes to the thread are not reflected.
     */
    public ThreadDumpInfo(Thread thread, List<String> stackTrace) {
        this.name = thread.getName();
        this.id = thread.getId();
        this.state = thread.getState();
        this.stackTrace = stackTrace;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("\"").append(name).append("\" tid=").append(id).append(' ').append(state);
        for (String frame : stackTrace) {
            sb.append("\n    at ").append(frame);
        }
        return sb.toString();
    }
}
