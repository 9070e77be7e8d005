/*
 * A lazily built single instance that holds one Context. init stores the application context, or
 * the given context when that is null. A null argument is ignored, and a later call overwrites any
 * earlier value. getContext returns null before the first init.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the application context for the parts that are handed none; set once at process start.
 */
public class ContextInitializer {
    private static volatile ContextInitializer instance;
    private volatile Context context;

    private ContextInitializer() {
    }

    public static ContextInitializer getInstance() {
        if (instance == null) {
            synchronized (ContextInitializer.class) {
                // Rechecked under the lock so that two threads which both saw null still build
                // only one instance.
                if (instance == null) {
                    instance = new ContextInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return context;
    }
}
