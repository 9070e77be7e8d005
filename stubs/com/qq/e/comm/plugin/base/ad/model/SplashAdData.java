// Stand-in for the Tangram ad SDK's splash ad data (com.qq.e.comm.plugin.base.ad.model.SplashAdData): a splash order plus its media and timing.
package com.qq.e.comm.plugin.base.ad.model;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

public class SplashAdData extends SplashOrder {
    protected String imgUrl = "";
    protected String videoUrl = "";
    /** 1 = the video is played by the host's player. */
    protected int videoPlayMode;
    protected String styleId = "";
    /** Seconds. */
    protected int maxVideoDuration = 5;
    /** Seconds. */
    protected int imageDuration = 5;
    /** Whether the ad runs in free mode (the user may leave it at any time). */
    protected boolean freeMode;
    /** How the ad is shown after the dynamic view failed (0 = not downgraded). */
    protected int downgradeMode;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoPlayMode() {
        return videoPlayMode;
    }

    public String getStyleId() {
        return styleId;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public int getImageDuration() {
        return imageDuration;
    }

    public boolean isFreeMode() {
        return freeMode;
    }

    public int getDowngradeMode() {
        return downgradeMode;
    }

    public void setDowngradeMode(int mode) {
        downgradeMode = mode;
    }
}
