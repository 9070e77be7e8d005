// Stand-in for RMonitor's stack sampler (com.tencent.rmonitor.looper.provider.StackQueueProvider): keeps the sampled stacks of one lag in a queue.
package com.tencent.rmonitor.looper.provider;

import java.util.ArrayList;
import java.util.List;

public class StackQueueProvider {
    private final ArrayList<StackTraceElement[]> stacks = new ArrayList<>();
    private int maxCount = 30;

    public synchronized void prepare(int maxStackCount) {
        this.maxCount = Math.max(1, maxStackCount);
        stacks.clear();
    }

    /** Samples the thread's current stack; false once the queue is full. */
    public synchronized boolean collect(Thread thread) {
        if (thread == null || stacks.size() >= maxCount) {
            return false;
        }
        stacks.add(thread.getStackTrace());
        return true;
    }

    /** The stacks sampled since the last call, oldest first; the queue is left empty. */
    public synchronized List<StackTraceElement[]> drain() {
        List<StackTraceElement[]> result = new ArrayList<>(stacks);
        stacks.clear();
        return result;
    }
}
