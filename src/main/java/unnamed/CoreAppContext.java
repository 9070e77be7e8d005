package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context for the shared utilities (stores, loggers, network helpers) that are
 * called without one. initLogger and LocalBroadcastSender.init hand it over at process start; until
 * then the running application is asked for directly.
 */
final class CoreAppContext {
    private static volatile Context sContext;

    private CoreAppContext() {
    }

    static void set(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    @SuppressLint("PrivateApi")
    static Context get() {
        Context context = sContext;
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    set((Context) app);
                    context = sContext;
                }
            } catch (Exception ignored) {
            }
        }
        return context;
    }
}
