// Stand-in for the Tangram splash plugin's JS bundle preloader (com.qq.e.comm.plugin.tangramsplash.dynamic.preload.DynamicPreloader): no bundle server here, nothing to preload.
package com.qq.e.comm.plugin.tangramsplash.dynamic.preload;

import com.qq.e.comm.util.GDTLogger;

public class DynamicPreloader {
    public static void preload() {
        GDTLogger.d("DynamicPreloader: no bundle server, nothing preloaded");
    }
}
