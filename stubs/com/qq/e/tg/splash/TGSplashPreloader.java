// Stand-in for the Tangram ad SDK's splash preloader (com.qq.e.tg.splash.TGSplashPreloader): nothing to preload, reports an error.
package com.qq.e.tg.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TGSplashPreloader {
    private final String posId;

    public TGSplashPreloader(Context context, String appId, String posId, LoadAdParams params) {
        this.posId = posId;
    }

    public void execute(SplashADPreloadListener listener) {
        if (listener == null) {
            return;
        }
        AdError error = new AdError(AdError.NO_AD_SERVICE, "no ad: no ad service here (pos " + posId + ")");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
