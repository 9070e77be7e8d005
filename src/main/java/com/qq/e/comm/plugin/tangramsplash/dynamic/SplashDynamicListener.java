/*
 * Callback through which the dynamic splash view queries and drives its host SplashDynamicAdView.
 * Its capability answers depend on which custom views the host has, and it supplies display time,
 * timer interval and default positions. Render, error, skip, timer and video events become reports
 * and calls on the host, and main-thread work is posted as small task objects. isVideoPlayable and
 * canShowCustomSkipButton store videoPlayable and hasJsTimer, which onTimerTick and
 * showSplashViews read later. Those queries must therefore come first, or their false defaults
 * apply.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.config.GlobalConfig;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.report.SplashSdkReporter;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DimensionUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdViewCallback;

class SplashDynamicListener implements AdViewCallback {
  final SplashDynamicAdView adView;
  final File file;
  final SplashAdDynamicView.SplashAdParams params;
  /**
   * Result of the last isVideoPlayable call; it picks the video or the image branch in onTimerTick
   * and in showSplashViews.
   */
  boolean videoPlayable;
  /**
   * Stored by canShowCustomSkipButton; when true, showSplashViews leaves starting the video or
   * image to the script timer.
   */
  boolean hasJsTimer;

  SplashDynamicListener(SplashDynamicAdView adView, File file, SplashAdDynamicView.SplashAdParams params) {
    this.adView = adView;
    this.file = file;
    this.params = params;
    this.videoPlayable = false;
    this.hasJsTimer = false;
  }

  @Override
  public boolean canShowCustomAdIcon() {
    return this.adView.adLogoView != null;
  }

  @Override
  public boolean canShowCustomSkipButton(boolean hasJsTimer) {
    GDTLogger.i("TangramSplashAdViewWithDynamic [canShowCustomSkipButton] hasJsTimer:" + hasJsTimer);
    this.hasJsTimer = hasJsTimer;
    return this.adView.skipView != null;
  }

  @Override
  public boolean canShowCustomVoiceButton() {
    return this.adView.voiceButtonView != null && this.adView.voiceButtonIcon != null;
  }

  @Override
  public boolean canShowCustomWifiPreload() {
    return this.adView.wifiPreloadView != null;
  }

  @Override
  public boolean canShowFreeMode() {
    boolean freeMode;
    if (this.adView.adData != null && this.adView.adData.isFreeMode()) {
      freeMode = true;
    } else {
      freeMode = false;
    }

    GDTLogger.i("TangramSplashAdViewWithDynamic canShowFreeModeAd :" + freeMode);
    return freeMode;
  }

  /**
   * Inverted switch: the voice button shows unless splashVolumeSwitch is enabled for this
   * position.
   */
  @Override
  public boolean canShowVideoVoiceButton() {
    return !GlobalConfig.isEnabled(this.adView.posId, "splashVolumeSwitch",
            0, 1);
  }

  @Override
  public int getBottomSafeAreaHeight() {
    GDTLogger.i("TangramSplashAdViewWithDynamic getBottomSafeAreaHeight :" + this.adView.bottomSafeAreaHeight);
    return this.adView.bottomSafeAreaHeight;
  }

  /**
   * Returns an empty map when a custom logo exists or there is no context. Otherwise centerY is
   * the top inset plus the pixel values of 4 dp and 8 dp, converted back to dp, with a left margin
   * of 0.
   */
  @Override
  public Map<String, Integer> getDefaultAdSymbolPosition() {
    GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultAdSymbolPosition");
    HashMap position = new HashMap();
    Context context = this.adView.getContext();
    if (this.adView.adLogoView == null && context != null) {
      int top = this.adView.getTopInset() + DimensionUtil.dpToPx(this.adView.getContext(), 4) + DimensionUtil.dpToPx(this.adView.getContext(), 8.0F);
      top = DimensionUtil.pxToDp(context, top);
      StringBuilder message = new StringBuilder();
      message.append("TangramSplashAdViewWithDynamic getDefaultAdSymbolPosition top dp = ");
      message.append(top);
      GDTLogger.i(message.toString());
      position.put("marginLeft", 0);
      position.put("centerY", top);
    }

    return position;
  }

  /**
   * Only a host volume button that has already been positioned yields margins, converted from
   * pixels to dp; otherwise the map is empty.
   */
  @Override
  public Map<String, Integer> getDefaultVolumeButtonPosition() {
    GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultVolumeButtonPosition");
    HashMap position = new HashMap();
    StringBuilder message;
    if (this.adView.volumeButtonPositioned) {
      message = new StringBuilder();
      message.append("TangramSplashAdViewWithDynamic getDefaultVolumeButtonPosition top :");
      message.append(this.adView.volumeButtonTop);
      message.append(" left :");
      message.append(this.adView.volumeButtonLeft);
      GDTLogger.i(message.toString());
      position.put("marginLeft", DimensionUtil.pxToDp(this.adView.getContext(), this.adView.volumeButtonLeft));
      position.put("marginTop", DimensionUtil.pxToDp(this.adView.getContext(), this.adView.volumeButtonTop));
    }

    return position;
  }

  /**
   * With the switch on, the duration comes from computeDisplayDuration. Otherwise it is the player
   * duration with a floor of 5000 ms: 3000 gives 5000, 8000 gives 8000, and no player gives 5000.
   */
  @Override
  public int getTimeLife() {
    if (GlobalConfig.isEnabled("getSplashExposureDelayByAdInfo", 0, 1)) {
      int duration = this.adView.computeDisplayDuration(this.params);
      GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView getTimeLife by ad info:" + duration);
      return duration;
    } else {
      int duration = 0;
      DKVideoPlayer player = this.params.videoPlayer;
      if (player != null) {
        duration = player.getDuration();
      }

      GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView getTimeLife :" + duration);
      return Math.max(5000, duration);
    }
  }

  /**
   * Defaults to 200 ms; onTimerTick also uses it as the exposure threshold.
   */
  @Override
  public int getTimerIntervalMs() {
    return GDTADManager.getInstance().getSM().getInteger("splashOnExposureTimeDelay", 200);
  }

  /**
   * Returns the enabled state read before the click is forwarded; with no volume button it returns
   * true.
   */
  @Override
  public boolean handleVoiceButtonClick() {
    if (this.adView.volumeButton != null) {
      boolean enabled = this.adView.volumeButton.isEnabled();
      this.adView.volumeButton.onClick(null);
      return enabled;
    } else {
      return true;
    }
  }

  /**
   * The cached backup video is checked first; the ad counts as playable if either cached file
   * exists, and the result is kept for later ticks.
   */
  @Override
  public boolean isVideoPlayable(String videoUrl, String backupVideoUrl) {
    if (CacheFileUtil.getCacheFile(2, this.adView.posId, backupVideoUrl).exists()) {
      this.videoPlayable = true;
    } else {
      this.videoPlayable = CacheFileUtil.getCacheFile(2, this.adView.posId, videoUrl).exists();
    }

    GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView isVideoPlayable :" + this.videoPlayable);
    return this.videoPlayable;
  }

  @Override
  public void onAdJump(int gestureType, float x, float y) {
    GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onAdJump gestureType :" + gestureType);
    SplashReporter.report(1310704, this.adView.posId, this.adView.adData, 0L, 0, this.adView.mosaicFlag,
            this.adView.isSplashFlag, this.adView.jsBundleVersion);
    SplashSdkReporter.reportAdJump(this.adView.posId, this.adView.mosaicFlag, this.adView.jsBundleVersion);
    this.adView.hideView(this.adView.dynamicView);
  }

  /**
   * The first skip report is always sent. If shouldIgnoreSkip holds, a second report is sent and
   * the ad keeps showing. Otherwise skip type 0 passes byUser through, type 3 counts as a user
   * skip, and every other type dismisses directly.
   */
  @Override
  public void onAdSkipped(boolean byUser, int skipType) {
    StringBuilder message = new StringBuilder();
    message.append("TangramSplashAdViewWithDynamic SplashAdDynamicView onAdSkipped :");
    message.append(byUser);
    message.append(", skipType :");
    message.append(skipType);
    GDTLogger.i(message.toString());
    SplashReporter.report(1310703, this.adView.posId, this.adView.adData, 0L, byUser ? 0 : -1, this.adView.mosaicFlag, this.adView.isSplashFlag, this.adView.jsBundleVersion);
    SplashSdkReporter.reportSkip(20004, this.adView.posId, this.adView.mosaicFlag, byUser, this.adView.jsBundleVersion, skipType);
    if (this.adView.shouldIgnoreSkip()) {
      GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onAdSkipped but " +
              "ignoreSkippWhenDynamicDowngraded.");
      SplashSdkReporter.reportSkip(20012, this.adView.posId, this.adView.mosaicFlag, byUser, this.adView.jsBundleVersion, skipType);
    } else {
      if (skipType == 0) {
        this.adView.skipAd(byUser);
      } else if (3 == skipType) {
        this.adView.skipAd(true);
      } else if (4 != skipType && 1 != skipType && 2 != skipType) {
        this.adView.skipAd(false);
      } else {
        this.adView.skipAd(false);
      }
    }

  }

  /**
   * Always returns 0, after reporting; the downgrade itself runs through the host's once-only
   * path.
   */
  @Override
  public int onDowngrade() {
    GDTLogger.e("TangramSplashAdViewWithDynamic SplashAdDynamicView onDowngrade");
    SplashReporter.report(1310706, this.adView.posId, this.adView.adData,
            System.currentTimeMillis() - this.adView.renderStartTime, 0, this.adView.mosaicFlag,
            this.adView.isSplashFlag, this.adView.jsBundleVersion);
    SplashSdkReporter.reportDowngradeRequest(this.adView.posId, System.currentTimeMillis() - this.adView.renderStartTime,
            this.adView.mosaicFlag, this.adView.jsBundleVersion);
    this.adView.processDynamicErrorAndDowngrade(this.file);
    return 0;
  }

  /**
   * The render timeout calls this too, with -50; repeated errors are reported each time, but only
   * the first one downgrades.
   */
  @Override
  public void onError(int errorCode) {
    StringBuilder message = new StringBuilder();
    message.append("TangramSplashAdViewWithDynamic SplashAdDynamicView onError :");
    message.append(errorCode);
    message.append(" jsBundleVersion :");
    message.append(this.adView.jsBundleVersion);
    GDTLogger.e(message.toString());
    SplashReporter.report(1310702, this.adView.posId, this.adView.adData,
            System.currentTimeMillis() - this.adView.renderStartTime, errorCode, this.adView.mosaicFlag,
            this.adView.isSplashFlag, this.adView.jsBundleVersion);
    SplashSdkReporter.reportRenderError(this.adView.posId, System.currentTimeMillis() - this.adView.renderStartTime,
            this.adView.mosaicFlag, String.valueOf(errorCode), this.adView.jsBundleVersion);
    this.adView.processDynamicErrorAndDowngrade(this.file);
  }

  /**
   * Finishes without trying a native downgrade.
   */
  @Override
  public void onJSHandlerError() {
    GDTLogger.e("TangramSplashAdViewWithDynamic SplashAdDynamicView onJSHandlerError");
    this.adView.finish();
  }

  /**
   * Ignored once a downgrade has happened. Otherwise it marks rendering done, cancels the timeout,
   * reports whether a custom player exists (2) or not (1), and posts RenderFinishedTask to the
   * main thread.
   */
  @Override
  public void onRenderFinish() {
    GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onRenderFinish" + this.adView.jsBundleVersion);
    if (this.adView.downgraded.get()) {
      GDTLogger.e("TangramSplashAdViewWithDynamic SplashAdDynamicView renderFinish but catched error or " +
              "downgraded return.");
    } else {
      this.adView.renderFinished.compareAndSet(false, true);
      this.adView.cancelRenderTimeout(this.adView.renderTimeoutTask);
      SplashReporter.report(1310701, this.adView.posId, this.adView.adData,
              System.currentTimeMillis() - this.adView.renderStartTime, this.adView.videoPlayer != null ? 2 : 1, this.adView.mosaicFlag, this.adView.isSplashFlag, this.adView.jsBundleVersion);
      SplashSdkReporter.reportRenderFinish(this.adView.posId, System.currentTimeMillis() - this.adView.renderStartTime, this.adView.mosaicFlag, this.adView.videoPlayer != null, this.adView.jsBundleVersion);
      this.adView.postToMainThread(new RenderFinishedTask(this));
    }
  }

  /**
   * With a playable video, exposure is reported once, while playing and before the end, once the
   * position reaches the interval: 250 against 200 reports. Otherwise it is reported when tick is
   * at most durationMs minus the interval. Example: 5000, tick 4800, interval 200 reports and sets
   * imagePosition to 200. With immediate exposure nothing is reported here.
   */
  @Override
  public void onTimerTick(int tick) {
    StringBuilder message = new StringBuilder();
    message.append("TangramSplashAdViewWithDynamic SplashAdDynamicView onTimerTick :");
    message.append(tick);
    GDTLogger.i(message.toString());
    if (this.videoPlayable && this.params.videoPlayer != null) {
      int currentPosition = this.params.videoPlayer.getCurrentPosition();
      if (currentPosition < this.params.videoPlayer.getDuration()) {
        if (this.params.videoPlayer.isPlaying()) {
          if (!this.adView.exposureImmediate) {
            if (currentPosition >= this.getTimerIntervalMs() && !this.adView.exposureReported) {
              GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView video onExposure");
              this.adView.reportExposure();
              this.adView.exposureReported = true;
            }
          } else {
            GDTLogger.i("reportExposureImmediately onExposure not in here");
          }
        }
      }
    } else if (!this.adView.exposureImmediate) {
      if (tick <= this.adView.durationMs - this.getTimerIntervalMs() && !this.adView.exposureReported) {
        GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView image onExposure");
        SplashDynamicAdView view = this.adView;
        view.imagePosition = view.durationMs - tick;
        this.adView.reportExposure();
        this.adView.exposureReported = true;
      }
    } else {
      GDTLogger.i("reportExposureImmediately onExposure not in here");
    }

    // Posted on every tick, whether or not exposure was reported.
    this.adView.postToMainThread(new ExposureTickTask(this, tick));
  }

  @Override
  public void onVideoMuteChanged(float volume) {
    StringBuilder message = new StringBuilder();
    message.append("TangramSplashAdViewWithDynamic SplashAdDynamicView onVideoMuteChanged :");
    message.append(volume);
    GDTLogger.i(message.toString());
  }

  /**
   * Event 1 marks the video started, reports status 0 and posts VideoStartedTask. Event 2 reports
   * video error 13. Event 3 reports status 3 and finishes. Any other event is only logged.
   */
  @Override
  public void onVideoPlayerEventChange(int event) {
    StringBuilder message = new StringBuilder();
    message.append("TangramSplashAdViewWithDynamic SplashAdDynamicView onVideoPlayerEventChange :");
    message.append(event);
    GDTLogger.i(message.toString());
    if (event == 1) {
      SplashReporter.report(1310751, this.adView.posId, this.adView.adData,
              System.currentTimeMillis() - this.adView.renderStartTime, 0, this.adView.mosaicFlag,
              this.adView.isSplashFlag, this.adView.jsBundleVersion);
      this.adView.videoStarted.compareAndSet(false, true);
      this.adView.reportVideoStatus(0);
      this.adView.postToMainThread(new VideoStartedTask(this));
    } else if (event == 2) {
      SplashReporter.report(1310752, this.adView.posId, this.adView.adData,
              System.currentTimeMillis() - this.adView.renderStartTime, 0, this.adView.mosaicFlag,
              this.adView.isSplashFlag, this.adView.jsBundleVersion);
      this.adView.reportVideoError(13);
    } else if (event == 3) {
      SplashReporter.report(1310753, this.adView.posId, this.adView.adData,
              System.currentTimeMillis() - this.adView.renderStartTime, 0, this.adView.mosaicFlag,
              this.adView.isSplashFlag, this.adView.jsBundleVersion);
      this.adView.reportVideoStatus(3);
      this.adView.finish();
    }

  }

  /**
   * The countdown and media start only when a skip view exists and the script has no timer of its
   * own. The video starts only if isVideoPlayable said so, otherwise the image is shown. The
   * dynamic view is made visible last, after the overlays are set up.
   */
  final void showSplashViews() {
    this.adView.loadAdLogo();
    this.adView.initMosaicLayers();
    if (this.adView.skipView != null) {
      this.adView.initTikTokView();
      StringBuilder message = new StringBuilder();
      message.append("TangramSplashAdViewWithDynamic after initTikTokView hasJsTimer:");
      message.append(this.hasJsTimer);
      GDTLogger.i(message.toString());
      if (!this.hasJsTimer) {
        if (this.videoPlayable) {
          this.adView.startVideo();
        } else {
          this.adView.showImage();
        }
      }
    }

    this.adView.initAdSymbol();
    this.adView.initVoiceButton();
    this.adView.initWifiPreloadView();
    this.adView.initVolumeControl();
    this.adView.dynamicView.setVisibility(View.VISIBLE);
  }
}
