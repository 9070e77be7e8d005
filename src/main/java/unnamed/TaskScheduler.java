package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A timer with its own thread: one-shot and repeating jobs, all stopped together by cancel. A
 * cancelled scheduler takes no more jobs.
 */
public class TaskScheduler {
    private final ScheduledThreadPoolExecutor executor;

    public TaskScheduler() {
        executor = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "task-scheduler");
            thread.setDaemon(true);
            return thread;
        });
        executor.setRemoveOnCancelPolicy(true);
    }

    /**
     * Runs task once after delayMillis.
     */
    public ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
        return executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs task after initialDelay and then every period, measured from each start.
     */
    public ScheduledFuture<?> schedule(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public boolean isCancelled() {
        return executor.isShutdown();
    }

    public void cancel() {
        executor.shutdownNow();
    }
}
