// Stand-in for the AMS dynamic-ad SDK's video loader ability (com.tencent.ams.dsdk.view.video.VideoLoader).
package com.tencent.ams.dsdk.view.video;

public interface VideoLoader {
}
