// Stand-in for the Tangram splash plugin's switches (com.qq.e.comm.plugin.tangramsplash.util.SplashUtil).
package com.qq.e.comm.plugin.tangramsplash.util;

import android.content.Context;

import com.qq.e.comm.plugin.config.GlobalConfig;

public class SplashUtil {
    /** Default time (ms) a dynamic splash may take to render before it counts as failed. */
    private static final int DEFAULT_RENDER_TIMEOUT_MS = 3000;

    /** Whether splash ads may be drawn by the dynamic (JS) engine. */
    public static boolean isDynamicEnabled(Context context) {
        return context != null && GlobalConfig.isEnabled("splashDynamicEnable", 0, 1);
    }

    public static boolean isPreloadDeserializeEnabled() {
        return GlobalConfig.isEnabled("splashPreloadDeserialize", 0, 1);
    }

    public static int getRenderTimeout(String posId) {
        return GlobalConfig.getInt("splashDynamicRenderTimeout", DEFAULT_RENDER_TIMEOUT_MS);
    }
}
