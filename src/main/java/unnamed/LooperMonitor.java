package unnamed;

import com.tencent.rmonitor.looper.provider.StackQueueProvider;

/**
 * Watches the messages one Looper dispatches and records those that run too long.
 */
public interface LooperMonitor {
    void setStackProvider(StackQueueProvider provider);

    void prepare();

    void start();

    void stop();
}
