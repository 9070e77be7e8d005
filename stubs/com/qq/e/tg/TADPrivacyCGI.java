// Stand-in for the Tangram ad SDK's ad-privacy setting calls (com.qq.e.tg.TADPrivacyCGI): no ad server here, so each call fails through the callback.
package com.qq.e.tg;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TADPrivacyCGI {
    public static void set(LoadAdParams params, boolean open, Callback callback) {
        fail(callback);
    }

    public static void get(LoadAdParams params, Callback callback) {
        fail(callback);
    }

    private static void fail(Callback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(AdError.NO_AD_SERVICE));
        }
    }

    public interface Callback {
        void onFailed(int errorNum);

        void onSuccess(String state);
    }
}
