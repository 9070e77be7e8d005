// Stand-in for the AMS alpha video player's play settings (com.tencent.ams.fusion.widget.alphaplayer.PlayInfo).
package com.tencent.ams.fusion.widget.alphaplayer;

import com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType;

public class PlayInfo {
    private String videoPath;
    private boolean loopPlay;
    private boolean outputMute;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean surfaceViewMediaOverlay;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    public void setOutputMute(boolean outputMute) {
        this.outputMute = outputMute;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setSurfaceViewMediaOverlay(boolean overlay) {
        this.surfaceViewMediaOverlay = overlay;
    }
}
