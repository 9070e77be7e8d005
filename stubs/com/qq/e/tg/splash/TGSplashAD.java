// Stand-in for the Tangram ad SDK's splash ad (com.qq.e.tg.splash.TGSplashAD): fetches nothing and reports "no ad" at once, so the app moves on.
package com.qq.e.tg.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TGSplashAD {
    private final String posId;
    private final TGSplashAdListenerV2 listener;
    private final int fetchDelay;
    private LoadAdParams loadAdParams;

    public TGSplashAD(Context context, String appId, String posId, TGSplashAdListenerV2 listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void setLoadAdParams(LoadAdParams params) {
        this.loadAdParams = params;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (listener == null) {
            return;
        }
        AdError error = new AdError(AdError.NO_AD_SERVICE, "no ad: no ad service here (pos " + posId + ")");
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(error));
    }

    /** Event ids the splash ad reports. */
    public static class Event {
        public static final int SPLASH_ALPHA_VIDEO_PLAY_START = 1;
        public static final int SPLASH_ALPHA_VIDEO_PLAY_END = 2;
        public static final int SPLASH_ALPHA_VIDEO_PLAY_ERROR = 3;
        public static final int SPLASH_ALPHA_VIDEO_NOT_PLAY_END = 4;
    }
}
