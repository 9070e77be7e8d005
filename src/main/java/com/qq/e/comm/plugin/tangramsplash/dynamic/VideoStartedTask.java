// The Tangram splash plugin's video-started step (com.qq.e.comm.plugin.tangramsplash.dynamic.VideoStartedTask): the video plays inside the dynamic view, so that view is shown.
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import android.view.View;

class VideoStartedTask implements Runnable {
  private final SplashDynamicListener listener;

  VideoStartedTask(SplashDynamicListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    SplashDynamicAdView adView = listener.adView;
    if (adView != null && adView.dynamicView != null) {
      adView.dynamicView.setVisibility(View.VISIBLE);
    }
  }
}
