// Stand-in for the Tangram ad SDK's native ad (com.qq.e.tg.nativ.NativeUnifiedADData).
package com.qq.e.tg.nativ;

public interface NativeUnifiedADData {
    void setNativeAdEventListener(NativeADEventListener listener);

    String getAid();

    int getECPM();
}
