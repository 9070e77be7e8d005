// Stand-in for the AMS dynamic-ad SDK's host abilities provider (com.tencent.ams.dsdk.core.DKCustomAbilityProvider).
package com.tencent.ams.dsdk.core;

import android.content.Context;

import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKWebView;

public interface DKCustomAbilityProvider {
    DKWebView getDKWebView(Context context);

    DKVideoPlayer getDKVideoPlayer(Context context);

    DKGLVideoPlayer getDKGLVideoPlayer(Context context);

    DKDownloadManager getDownloadManager(Context context);
}
