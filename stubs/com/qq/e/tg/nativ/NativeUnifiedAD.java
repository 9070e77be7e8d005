// Stand-in for the Tangram ad SDK's native ad loader (com.qq.e.tg.nativ.NativeUnifiedAD): loads nothing and reports "no ad".
package com.qq.e.tg.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final String appId;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        if (listener == null) {
            return;
        }
        AdError error = new AdError(AdError.NO_AD_SERVICE, "no ad: no ad service here (pos " + posId + ", count " + count + ")");
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(error));
    }
}
