// Stand-in for the Tangram ad SDK's alpha video play description (com.qq.e.tg.TangramAlphaVideoPlayInfo).
package com.qq.e.tg;

public class TangramAlphaVideoPlayInfo {
    private final String posId;
    private final String adData;
    private final String videoPath;
    private final int scaleType;
    private final boolean loopPlay;
    private final boolean outputMute;
    private final boolean surfaceViewMediaOverlay;

    public TangramAlphaVideoPlayInfo(String posId, String adData, String videoPath, int scaleType, boolean loopPlay,
                                     boolean outputMute, boolean surfaceViewMediaOverlay) {
        this.posId = posId;
        this.adData = adData;
        this.videoPath = videoPath;
        this.scaleType = scaleType;
        this.loopPlay = loopPlay;
        this.outputMute = outputMute;
        this.surfaceViewMediaOverlay = surfaceViewMediaOverlay;
    }

    public String getPosId() {
        return posId;
    }

    /** The ad's data as JSON text. */
    public String getAdData() {
        return adData;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getScaleType() {
        return scaleType;
    }

    public boolean isLoopPlay() {
        return loopPlay;
    }

    public boolean isOutputMute() {
        return outputMute;
    }

    public boolean isSurfaceViewMediaOverlay() {
        return surfaceViewMediaOverlay;
    }
}
