/*
 * Builds a counting timer on a fresh TaskScheduler. A fixed-rate job keeps the next value in an
 * AtomicInteger, hands each value to onTick through BackgroundExecutor.post, and shuts its own
 * scheduler down once the value passes end. stopTimer cancels the returned scheduler early.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Counting timers: onTick gets start, start + step, start + 2 * step … every intervalMillis, on the
 * main thread, until the value would pass end.
 */
public final class TaskSchedulers {
    private TaskSchedulers() {
    }

    public static TaskScheduler startTimer(int start, int end, long intervalMillis, int step,
                                           Function1<? super Integer, Unit> onTick) {
        TaskScheduler scheduler = new TaskScheduler();
        AtomicInteger value = new AtomicInteger(start);
        scheduler.scheduleAtFixedRate(() -> {
            // Example: start 0, end 10, step 5 delivers 0, 5 and 10; the fourth run reads 15 and
            // cancels, so end itself is delivered.
            int current = value.getAndAdd(step);
            if (current > end) {
                scheduler.cancel();
                return;
            }
            // current is a local copy, so each posted call sees its own value.
            BackgroundExecutor.getInstance().post(() -> onTick.invoke(current));
        }, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS);
        return scheduler;
    }

    public static void stopTimer(TaskScheduler scheduler) {
        if (scheduler != null) {
            scheduler.cancel();
        }
    }
}
