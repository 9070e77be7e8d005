// Stand-in for the Tangram splash plugin's dynamic-render debug switch (com.qq.e.comm.plugin.tangramsplash.dynamic.DynamicDebugHelper).
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import com.qq.e.comm.plugin.config.GlobalConfig;
import com.qq.e.comm.util.GDTLogger;

public class DynamicDebugHelper {
    public static boolean isDebuggable() {
        return GlobalConfig.isEnabled("splashDynamicDebug", 0, 1);
    }

    public static void log(String adInfo) {
        GDTLogger.d("DynamicDebugHelper adInfo: " + adInfo);
    }
}
