// Stand-in for the AMS Mosaic JS engine (com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine): its native library is not here, so starting it fails through the listener.
package com.tencent.ams.dsdk.core.mosaic;

import android.content.Context;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.view.video.VideoLoader;

import java.util.Map;

import unnamed.AdSdkConfig;
import unnamed.JsEngine;

public class DKMosaicEngine extends DKEngine {
    /** Start error: the engine's native library cannot be loaded here. */
    public static final int ERROR_SO_LOAD_FAILED = -2;

    private VideoLoader videoLoader;

    public void setVideoLoader(VideoLoader loader) {
        videoLoader = loader;
    }

    private AdSdkConfig.ImageLoader imageLoader;

    public void setImageLoader(AdSdkConfig.ImageLoader loader) {
        imageLoader = loader;
    }

    /** The engine's JS engine: none here, as the engine never starts. */
    public JsEngine getJsEngine() {
        return null;
    }

    public void createEngine(Context context, Map<String, String> params, OnCreateMosaicEngineListener listener) {
        if (listener == null) {
            return;
        }
        listener.onWillCreateEngine();
        listener.onSoLoadStart();
        listener.onSoLoadFailed(ERROR_SO_LOAD_FAILED);
    }
}
