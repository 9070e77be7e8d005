// Stand-in for the AMS dynamic-ad SDK's GL video player ability (com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer).
package com.tencent.ams.dsdk.view.video.glvideo;

public interface DKGLVideoPlayer {
}
