// Stand-in for the Tangram splash plugin's media loader for the dynamic engine (com.qq.e.comm.plugin.tangramsplash.dynamic.video.SplashMediaLoader): serves the ad's cached files.
package com.qq.e.comm.plugin.tangramsplash.dynamic.video;

import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.tencent.ams.dsdk.view.video.VideoLoader;

import java.io.File;

public class SplashMediaLoader implements VideoLoader {
    private final String posId;

    public SplashMediaLoader(String posId) {
        this.posId = posId;
    }

    /** The cached video for the URL, or null when it was not downloaded. */
    public File getCachedVideo(String url) {
        File f = CacheFileUtil.getCacheFile(2, posId, url);
        return f.exists() ? f : null;
    }
}
