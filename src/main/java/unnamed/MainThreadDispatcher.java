/*
 * Delivers a network result to its callback on the Android main thread. dispatch wraps the
 * callback call in a Runnable and posts it to a Handler bound to the main Looper, so the callback
 * runs later, in queue order, whatever thread called dispatch.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadDispatcher implements RequestDispatcher {

    private MainThreadExecutor executor;

    public MainThreadDispatcher() {
        executor = new MainThreadExecutor();
    }

    @Override
    public void dispatch(final NetResult response, final ResponseCallback callback) {
        // A null callback drops the result without posting anything.
        if (callback == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    /**
     * Posts every task to the main queue, even when execute is already called on the main thread.
     */
    private static class MainThreadExecutor implements Executor {
        // 获取主线程的handler
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r)  {
            handler.post(r);
        }
    }
}
