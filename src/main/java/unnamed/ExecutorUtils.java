/*
 * Builds thread pools sized from the CPU count and provides one shared executor that runs tasks on
 * the Android main thread. Pools from either newThreadPool variant let their core threads time
 * out, so an idle pool shrinks to zero threads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ExecutorUtils {
    private final static ExecutorUtils INSTANCE = new ExecutorUtils();

    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    /**
     * Example: with 4 processors, a pool has 5 core threads and at most 9 threads.
     */
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    static final long KEEP_ALIVE_SECONDS = 1L;

    @SuppressLint("NewApi")
    public static void setCoreThreadTimeOut(ThreadPoolExecutor executor, boolean value) {
        executor.allowCoreThreadTimeOut(value);
    }

    public static ExecutorService newThreadPool() {
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads beyond the core
        // size only when the queue refuses a task. Extra tasks therefore wait in the queue instead
        // of starting new threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Idle core threads exit after KEEP_ALIVE_SECONDS, one second.
        setCoreThreadTimeOut(executor, true);
        return executor;
    }

    public static ExecutorService newThreadPool(ThreadFactory factory) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        setCoreThreadTimeOut(executor, true);
        return executor;
    }

    private final Executor mainThreadExecutor = new MainThreadExecutor();

    public static Executor mainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    private ExecutorUtils() {
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // A new Handler on the main Looper is created for each call. The command is always
            // posted to run later, never run inline, even when execute is called on the main
            // thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

}
