// Stand-in for the Tangram ad SDK's splash ad listener (com.qq.e.tg.splash.TGSplashAdListenerV2).
package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

public interface TGSplashAdListenerV2 {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADFetch();

    void onADFetchWithResult(SplashOrder order);

    void onADSkip();
}
