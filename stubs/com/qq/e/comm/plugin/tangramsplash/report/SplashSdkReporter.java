// Stand-in for the Tangram splash plugin's SDK-side reporter (com.qq.e.comm.plugin.tangramsplash.report.SplashSdkReporter): logs locally, sends nothing.
package com.qq.e.comm.plugin.tangramsplash.report;

import com.qq.e.comm.util.GDTLogger;

public class SplashSdkReporter {
    private static void log(String what) {
        GDTLogger.d("SplashSdkReporter " + what);
    }

    public static void reportRenderStart(String posId, boolean mosaic, String bundle) {
        log("renderStart pos=" + posId + " mosaic=" + mosaic + " bundle=" + bundle);
    }

    public static void reportRenderFinish(String posId, long cost, boolean mosaic, boolean video, String bundle) {
        log("renderFinish pos=" + posId + " cost=" + cost + " mosaic=" + mosaic + " video=" + video + " bundle=" + bundle);
    }

    public static void reportRenderError(String posId, long cost, boolean mosaic, String error, String bundle) {
        log("renderError pos=" + posId + " cost=" + cost + " mosaic=" + mosaic + " error=" + error + " bundle=" + bundle);
    }

    public static void reportDowngrade(String posId, boolean mosaic, int mode, String bundle) {
        log("downgrade pos=" + posId + " mosaic=" + mosaic + " mode=" + mode + " bundle=" + bundle);
    }

    public static void reportDowngradeRequest(String posId, long cost, boolean mosaic, String bundle) {
        log("downgradeRequest pos=" + posId + " cost=" + cost + " mosaic=" + mosaic + " bundle=" + bundle);
    }

    public static void reportAdJump(String posId, boolean mosaic, String bundle) {
        log("adJump pos=" + posId + " mosaic=" + mosaic + " bundle=" + bundle);
    }

    public static void reportSkip(int eventId, String posId, boolean mosaic, boolean byUser, String bundle, int skipType) {
        log("skip " + eventId + " pos=" + posId + " mosaic=" + mosaic + " byUser=" + byUser + " bundle=" + bundle
                + " type=" + skipType);
    }

    public static void reportDeserializeStart(Object request) {
        log("deserializeStart " + request);
    }

    public static void reportDeserializeResult(Object request, boolean success, long cost, String message) {
        log("deserializeResult " + request + " success=" + success + " cost=" + cost + " msg=" + message);
    }
}
