// Stands in for RMonitor's activity lifecycle dispatcher (com.tencent.rmonitor.common.lifecycle.LifecycleCallback).
package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zallalia.android.framework.ZixieContext;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityLifecycleCallbacks;

/**
 * Hands the app's activity callbacks, and its switches between foreground and background, to the
 * registered listeners. It watches the Application from the first register on.
 */
public final class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleCallback INSTANCE = new LifecycleCallback();
    private static final CopyOnWriteArrayList<ActivityLifecycleCallbacks> LISTENERS = new CopyOnWriteArrayList<>();
    private static boolean attached;
    private int started;

    private LifecycleCallback() {
    }

    public static synchronized void register(ActivityLifecycleCallbacks listener) {
        if (!attached) {
            Application app = ZixieContext.INSTANCE.getApplication();
            if (app != null) {
                app.registerActivityLifecycleCallbacks(INSTANCE);
                attached = true;
            }
        }
        LISTENERS.addIfAbsent(listener);
    }

    public static void unRegister(ActivityLifecycleCallbacks listener) {
        LISTENERS.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleCallbacks l : LISTENERS) {
            l.onCreate(activity);
        }
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleCallbacks l : LISTENERS) {
            l.onPostCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        for (ActivityLifecycleCallbacks l : LISTENERS) {
            if (started == 1) {
                l.onForeground();
            }
            l.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleCallbacks l : LISTENERS) {
            l.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleCallbacks l : LISTENERS) {
            l.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        for (ActivityLifecycleCallbacks l : LISTENERS) {
            l.onStop(activity);
            if (started == 0) {
                l.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleCallbacks l : LISTENERS) {
            l.onDestroy(activity);
        }
    }
}
