// Stand-in for the Tangram splash plugin's named-view registry (com.qq.e.comm.plugin.tangramsplash.util.SplashViewHelper).
package com.qq.e.comm.plugin.tangramsplash.util;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplashViewHelper {
    private static final Map<String, WeakReference<View>> VIEWS = new ConcurrentHashMap<>();

    public static void registerView(String name, View view) {
        if (name != null && view != null) {
            VIEWS.put(name, new WeakReference<>(view));
        }
    }

    public static void unregisterViews(String[] names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name != null) {
                VIEWS.remove(name);
            }
        }
    }
}
