// Stand-in for the Midas payment SDK (com.tencent.midas.api.APMidasPayAPI): no payment service here, every payment stays not completed.
package com.tencent.midas.api;

import android.app.Activity;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.tencent.midas.api.request.APMidasGameRequest;

public class APMidasPayAPI {
    private static final String TAG = "APMidasPayAPI";
    /** Prefix of the alert messages a Midas H5 pay page sends to the native SDK. */
    private static final String H5_PAY_PREFIX = "midas";

    private static String env = "release";
    private static boolean logEnable = false;
    private static APMidasGameRequest request;

    public static void setEnv(String value) {
        env = value;
        log("env=" + value);
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Activity activity, APMidasGameRequest gameRequest) {
        request = gameRequest;
        log("init " + gameRequest + " env=" + env);
    }

    /**
     * Takes the alerts that carry a Midas pay command (0 = handled here); anything else is left to the page (-1).
     * No payment can be made here, so a pay command ends not completed.
     */
    public static int h5PayHook(Activity activity, WebView view, String url, String message, JsResult result) {
        if (message == null || !message.toLowerCase().startsWith(H5_PAY_PREFIX)) {
            return -1;
        }
        log("h5 pay command not completed (no payment service): " + message + " from " + url
                + (request == null ? " (not initialised)" : ""));
        return 0;
    }

    public static void h5PayInit(Activity activity, WebView view) {
        log("h5PayInit " + (view == null ? "" : view.getUrl()));
    }

    private static void log(String msg) {
        if (logEnable) {
            Log.d(TAG, msg);
        }
    }
}
