// Stands in for the renamed private framework's application base (com.zallalia.android.framework.BaseApplication).
package com.zallalia.android.framework;

import android.app.Application;
import android.content.Context;

import com.zallalia.android.lib.lifecycle.ActivityObserver;
import com.zallalia.android.lib.lifecycle.ApplicationObserver;
import com.zallalia.android.lib.lifecycle.LifecycleHelper;
import com.zallalia.android.lib.log.ZLog;

/**
 * Application base: hands the app's build flags to {@link ZixieContext}, sets the log tag and
 * registers the activity/app lifecycle observers. Subclasses answer the flags:
 * e() log tag, a() official build, b() release build, c() debug build, d() log enabled.
 */
public abstract class BaseApplication extends Application {

    protected abstract String e();

    protected abstract boolean a();

    protected abstract boolean d();

    protected abstract boolean b();

    protected abstract boolean c();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ZixieContext.INSTANCE.attachApplication(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZixieContext.INSTANCE.attachApplication(this);
        ZixieContext.INSTANCE.setBuildFlags(a(), b(), c(), d());
        ZLog.init(e(), d());
        LifecycleHelper.a.init();
        registerActivityLifecycleCallbacks(ActivityObserver.INSTANCE);
        ApplicationObserver.INSTANCE.init();
    }
}
