// Stand-in for the Tangram ad SDK's reward ad listener (com.qq.e.tg.rewardAD.TangramRewardADListener).
package com.qq.e.tg.rewardAD;

import com.qq.e.comm.util.AdError;

public interface TangramRewardADListener {
    void onADLoad();

    void onADCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onReward(RewardResult result);

    void onADClick();

    void onADComplete();

    void onADClose();

    void onError(AdError error);

    void onADPlay(TangramRewardADData data);
}
