// Stand-in for the GDT/Tangram ad SDK's entry point (com.qq.e.comm.managers.GDTADManager): keeps the app context and SDK settings.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.GDTLogger;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private volatile Context appContext;
    private volatile String appId;
    private final SM sm = new SM();

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        if (context == null || appId == null || appId.isEmpty()) {
            GDTLogger.e("GDTADManager init failed: context or appId is empty");
            return false;
        }
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        return true;
    }

    public Context getAppContext() {
        return appContext;
    }

    public SM getSM() {
        return sm;
    }

    /** The SDK's server-sent settings; no ad server here, so every key keeps the caller's default. */
    public static class SM {
        public int getInteger(String key, int defaultValue) {
            return defaultValue;
        }
    }
}
