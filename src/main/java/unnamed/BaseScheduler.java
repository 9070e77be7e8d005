package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A scheduler with its own task id that posts tasks, by id, to the main looper after a delay; a task
 * posted again before it is due replaces the pending one.
 */
public abstract class BaseScheduler {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int taskId = NEXT_ID.incrementAndGet();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public int getTaskId() {
        return taskId;
    }

    public void postTask(long delayMs, int taskId) {
        handler.removeMessages(taskId);
        handler.sendEmptyMessageDelayed(taskId, delayMs);
    }
}
