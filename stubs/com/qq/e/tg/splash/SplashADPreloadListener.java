// Stand-in for the Tangram ad SDK's splash preload listener (com.qq.e.tg.splash.SplashADPreloadListener).
package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADPreloadListener {
    void onLoadSuccess();

    void onError(AdError error);
}
