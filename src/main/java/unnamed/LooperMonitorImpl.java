/*
 * Measures how long each message of one Looper takes, by installing itself as the Looper's message
 * Printer and reacting to the dispatch and finish lines it prints. When a message starts, a
 * sampler thread is asked to collect the looper thread's stack after collectStackDelay and then
 * every collectStackInterval. When it finishes, sampling is cancelled and the collected stacks are
 * drained. A message that took at least lagThreshold is then logged with the top of its last
 * stack. stop() removes the Printer and ends the sampler thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.provider.StackQueueProvider;

import java.util.List;

/**
 * Times each message the Looper dispatches (through its message logging) and, while one runs past
 * collectStackDelay, samples the looper thread's stack; a message that ends up longer than
 * lagThreshold is logged as a lag with its stacks.
 */
public class LooperMonitorImpl implements LooperMonitor, Printer {
    private static final String TAG = "RMonitor_looper_Monitor";

    private final Looper looper;
    /**
     * A private copy, so later changes to the caller's MonitorConfig do not reach this monitor;
     * copyFrom keeps the defaults when given null.
     */
    private final MonitorConfig config = new MonitorConfig();
    private StackQueueProvider stackProvider;
    private HandlerThread sampleThread;
    private Handler sampleHandler;
    /**
     * dispatchStart is 0 when no message is being timed. dispatchSeq goes up at both start and
     * end, so a sampler runnable can tell whether the message it was posted for is still running.
     * Both are written on the looper thread and read on the sampler thread.
     */
    private volatile boolean started = false;
    private volatile long dispatchStart = 0L;
    private volatile int dispatchSeq = 0;

    public LooperMonitorImpl(Looper looper, MonitorConfig config) {
        this.looper = looper;
        this.config.copyFrom(config);
    }

    @Override
    public void setStackProvider(StackQueueProvider provider) {
        this.stackProvider = provider;
    }

    @Override
    public void prepare() {
        if (stackProvider == null) {
            stackProvider = new StackQueueProvider();
        }
        if (sampleThread == null) {
            sampleThread = new HandlerThread("RMonitor_LooperSampler");
            sampleThread.start();
            sampleHandler = new Handler(sampleThread.getLooper());
        }
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        // prepare() runs before the Printer is installed, so the first dispatch line already finds
        // a stack provider and a sampler handler.
        prepare();
        started = true;
        looper.setMessageLogging(this);
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        looper.setMessageLogging(null);
        if (sampleHandler != null) {
            sampleHandler.removeCallbacksAndMessages(null);
        }
        if (sampleThread != null) {
            // Cleared so that a later start() goes through prepare() again and makes a fresh
            // sampler thread.
            sampleThread.quitSafely();
            sampleThread = null;
            sampleHandler = null;
        }
    }

    /** Called by the Looper with ">>>>> Dispatching" before and "<<<<< Finished" after each message. */
    @Override
    public void println(String x) {
        if (!started || x == null) {
            return;
        }
        if (x.startsWith(">>>>> Dispatching")) {
            onDispatchStart();
        } else if (x.startsWith("<<<<< Finished")) {
            onDispatchEnd(x);
        }
    }

    private void onDispatchStart() {
        dispatchStart = SystemClock.uptimeMillis();
        // Captured by the runnable below. onDispatchEnd bumps dispatchSeq again, so a runnable
        // left over from an earlier message sees a different value and returns.
        final int seq = ++dispatchSeq;
        stackProvider.prepare(config.maxStackCount);
        Handler handler = sampleHandler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Still the same message: take a stack and come back after the interval.
                    if (!started || seq != dispatchSeq || dispatchStart == 0L) {
                        return;
                    }
                    // Sampling goes on every collectStackInterval (at least 1 ms) for as long as
                    // collect reports true. With the defaults, a message running 300 ms is sampled
                    // at about 52, 104, 156, 208 and 260 ms.
                    if (stackProvider.collect(looper.getThread()) && sampleHandler != null) {
                        handler.postDelayed(this, Math.max(1L, config.collectStackInterval));
                    }
                }
            }, Math.max(0L, config.collectStackDelay));
        }
    }

    private void onDispatchEnd(String message) {
        long start = dispatchStart;
        dispatchStart = 0L;
        dispatchSeq++;
        Handler handler = sampleHandler;
        if (handler != null) {
            // Cancels any pending sample, so none is taken after the message has finished.
            handler.removeCallbacksAndMessages(null);
        }
        // 0 means no start was seen, for example a finish line for a message that was already
        // running when the Printer was installed; such a message is not timed.
        if (start == 0L) {
            return;
        }
        long cost = SystemClock.uptimeMillis() - start;
        // Drained before the threshold test, so this happens for short messages too.
        List<StackTraceElement[]> stacks = stackProvider.drain();
        if (cost < config.lagThreshold) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("lag on ").append(looper.getThread().getName()).append(", cost ").append(cost)
                .append("ms, ").append(message).append(", stacks ").append(stacks.size());
        if (!stacks.isEmpty()) {
            // Only the last sample is printed, and at most its top 20 frames.
            StackTraceElement[] last = stacks.get(stacks.size() - 1);
            for (int i = 0; i < last.length && i < 20; i++) {
                sb.append("\n  at ").append(last[i]);
            }
        }
        Logger.INSTANCE.w(TAG, sb.toString());
    }
}
