// Stand-in for the Tangram ad SDK's reward ad data (com.qq.e.tg.rewardAD.TangramRewardADData).
package com.qq.e.tg.rewardAD;

public interface TangramRewardADData {
    String getAdId();
}
