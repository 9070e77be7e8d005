// Stand-in for the AMS dynamic-ad SDK's video player ability (com.tencent.ams.dsdk.view.video.DKVideoPlayer).
package com.tencent.ams.dsdk.view.video;

public interface DKVideoPlayer {
    /** Length of the video in milliseconds. */
    int getDuration();

    /** Play position in milliseconds. */
    int getCurrentPosition();

    boolean isPlaying();
}
