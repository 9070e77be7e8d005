// Stand-in for the Tangram ad SDK's ad kinds (com.qq.e.comm.plugin.base.ad.AdType).
package com.qq.e.comm.plugin.base.ad;

public enum AdType {
    SPLASH,
    NATIVE,
    REWARD_VIDEO
}
