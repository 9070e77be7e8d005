// Stand-in for the Tangram ad SDK's native ad load listener (com.qq.e.tg.nativ.NativeADUnifiedListener).
package com.qq.e.tg.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
