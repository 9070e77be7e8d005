// Stand-in for the Tangram splash plugin's fallback marker (com.qq.e.comm.plugin.tangramsplash.dynamic.downgrade.SplashDowngradeHelper): notes on the ad how it is shown natively.
package com.qq.e.comm.plugin.tangramsplash.dynamic.downgrade;

import com.qq.e.comm.plugin.base.ad.model.SplashAdData;

public class SplashDowngradeHelper {
    public static void downgradeToMode1(SplashAdData data) {
        mark(data, 1);
    }

    public static void downgradeToMode2(SplashAdData data) {
        mark(data, 2);
    }

    public static void downgradeToMode3(SplashAdData data) {
        mark(data, 3);
    }

    public static void downgradeToMode4(SplashAdData data) {
        mark(data, 4);
    }

    public static void downgradeToMode5(SplashAdData data) {
        mark(data, 5);
    }

    private static void mark(SplashAdData data, int mode) {
        if (data != null) {
            data.setDowngradeMode(mode);
        }
    }
}
