package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The splash page's timer: runs a task once after a delay; cancel drops it.
 */
public class SplashTimer {
    private final Timer timer = new Timer("splash-timer", true);

    public void schedule(TimerTask task, long delayMillis) {
        if (task == null) {
            return;
        }
        try {
            timer.schedule(task, delayMillis);
        } catch (IllegalStateException e) {
            // the task was already scheduled or cancelled
            LogHelper.logInfo("SplashTimer schedule failed: " + e.getMessage());
        }
    }

    public void cancel(TimerTask task) {
        if (task != null) {
            task.cancel();
        }
        timer.purge();
    }
}
