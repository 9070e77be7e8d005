package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Finds the Looper a thread runs: the main Looper for the main thread, a HandlerThread's own
 * Looper, else the calling thread's Looper when the thread is the caller; the main Looper otherwise.
 */
public final class ThreadLooperResolver {
    private ThreadLooperResolver() {
    }

    public static Looper resolve(Thread thread) {
        Looper main = Looper.getMainLooper();
        if (thread == null || thread == main.getThread()) {
            return main;
        }
        if (thread instanceof HandlerThread) {
            Looper looper = ((HandlerThread) thread).getLooper();
            if (looper != null) {
                return looper;
            }
        }
        if (thread == Thread.currentThread()) {
            Looper mine = Looper.myLooper();
            if (mine != null) {
                return mine;
            }
        }
        return main;
    }
}
