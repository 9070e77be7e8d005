/*
 * A process-wide singleton that routes work three ways. Background tasks go to a pool of four
 * daemon threads with an unbounded queue, so extra tasks wait rather than being rejected. UI tasks
 * go to a main-looper Handler. Delayed background tasks wait on the first worker HandlerThread and
 * are then handed to the pool. Both worker threads start lazily under looperLock. Every task
 * passes through wrap, which logs a RuntimeException before rethrowing it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared threads: a pool for background work, the main thread for UI work, and two
 * long-lived handler threads whose loopers callers attach their own handlers to (getLooper: 0 is the
 * main looper, 1 and 2 the worker loopers).
 */
public final class BackgroundExecutor {
    public static final BackgroundExecutor instance = new BackgroundExecutor();

    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object looperLock = new Object();
    private HandlerThread workerThread;
    private HandlerThread secondWorkerThread;
    private Handler workerHandler;

    private BackgroundExecutor() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "mna-bg-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // Core and max are both 4, so the queue never spills into extra threads;
        // allowCoreThreadTimeOut lets idle threads exit after 30 seconds, shrinking the pool to
        // zero.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public static BackgroundExecutor get() {
        return instance;
    }

    public static BackgroundExecutor instance() {
        return instance;
    }

    // ---- background

    public void execute(Runnable task) {
        pool.execute(wrap(task));
    }

    public void runInBackground(Runnable task) {
        execute(task);
    }

    public void runOnBackground(Runnable task) {
        execute(task);
    }

    public void runOnBackgroundThread(Runnable task) {
        execute(task);
    }

    /**
     * Runs task on the background pool after delayMillis.
     */
    public void executeDelayed(Runnable task, long delayMillis) {
        // Only the wait happens on the worker-1 looper; the task reaches the pool when due, so it
        // holds no pool thread while waiting.
        workerHandler().postDelayed(() -> execute(task), delayMillis);
    }

    // ---- main thread

    public void post(Runnable task) {
        mainHandler.post(wrap(task));
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(wrap(task), delayMillis);
    }

    /**
     * Runs task at once when already on the main thread, else posts it there.
     */
    public void runOnMainThread(Runnable task) {
        // On the main thread the task runs synchronously on the caller's stack, before any
        // already-posted message, which is not the order post gives.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            wrap(task).run();
        } else {
            post(task);
        }
    }

    public void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    public void runOnUi(Runnable task) {
        runOnMainThread(task);
    }

    public void executeOnMainThread(Runnable task) {
        runOnMainThread(task);
    }

    public void executeOnForeground(Runnable task) {
        runOnMainThread(task);
    }

    // ---- loopers

    public Looper getLooper(int which) {
        if (which == 0) {
            return Looper.getMainLooper();
        }
        synchronized (looperLock) {
            // workerHandler() is called for its side effect of creating and starting worker-1, so
            // workerThread is not null here. Any value other than 0 or 1, such as 2 or -5, selects
            // worker-2.
            if (which == 1) {
                workerHandler();
                return workerThread.getLooper();
            }
            if (secondWorkerThread == null) {
                secondWorkerThread = new HandlerThread("mna-worker-2");
                secondWorkerThread.start();
            }
            return secondWorkerThread.getLooper();
        }
    }

    /**
     * Java monitors are reentrant, so getLooper can call this while already holding looperLock.
     */
    private Handler workerHandler() {
        synchronized (looperLock) {
            if (workerHandler == null) {
                workerThread = new HandlerThread("mna-worker-1");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
            }
            return workerHandler;
        }
    }

    private static Runnable wrap(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LogHelper.logError("BackgroundExecutor task failed: " + e);
                // Rethrown so the pool or looper still sees the failure after it is logged.
                throw e;
            }
        };
    }
}
