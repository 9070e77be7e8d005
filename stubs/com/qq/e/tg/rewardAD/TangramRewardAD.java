// Stand-in for the Tangram ad SDK's reward video ad (com.qq.e.tg.rewardAD.TangramRewardAD): loads nothing and reports "no ad".
package com.qq.e.tg.rewardAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class TangramRewardAD {
    private final String posId;
    private final TangramRewardADListener listener;
    private boolean volumeOn;
    private boolean shown;

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoVolumeOn(boolean on) {
        volumeOn = on;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        AdError error = new AdError(AdError.NO_AD_SERVICE, "no ad: no ad service here (pos " + posId + ")");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAD() {
    }

    public boolean hasShown() {
        return shown;
    }

    /** No ad loaded: already expired. */
    public long getExpireTimestamp() {
        return 0L;
    }
}
