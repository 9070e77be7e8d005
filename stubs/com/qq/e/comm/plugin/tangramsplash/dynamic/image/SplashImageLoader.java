// Stand-in for the Tangram splash plugin's image loader for the dynamic engine (com.qq.e.comm.plugin.tangramsplash.dynamic.image.SplashImageLoader): the loader for one ad position.
package com.qq.e.comm.plugin.tangramsplash.dynamic.image;

import unnamed.AdSdkConfig;

public class SplashImageLoader implements AdSdkConfig.ImageLoader {
    private final String posId;

    public SplashImageLoader(String posId) {
        this.posId = posId;
    }
}
