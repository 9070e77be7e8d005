// Stand-in for the Tangram splash plugin's event reporter (com.qq.e.comm.plugin.tangramsplash.report.SplashReporter): logs events locally, sends nothing.
package com.qq.e.comm.plugin.tangramsplash.report;

import com.qq.e.comm.plugin.base.ad.model.SplashAdData;
import com.qq.e.comm.util.GDTLogger;

public class SplashReporter {
    public static void report(int eventId, String posId, SplashAdData data, long cost, int code, boolean mosaic,
                              boolean isSplash) {
        report(eventId, posId, data, cost, code, mosaic, isSplash, "");
    }

    public static void report(int eventId, String posId, SplashAdData data, long cost, int code, boolean mosaic,
                              boolean isSplash, String jsBundleVersion) {
        GDTLogger.d("SplashReporter " + eventId + " pos=" + posId + " trace=" + (data == null ? "" : data.getTraceId())
                + " cost=" + cost + " code=" + code + " mosaic=" + mosaic + " splash=" + isSplash
                + " bundle=" + jsBundleVersion);
    }
}
