// Stand-in for the Tangram ad SDK's reward result (com.qq.e.tg.rewardAD.RewardResult).
package com.qq.e.tg.rewardAD;

public class RewardResult {
}
