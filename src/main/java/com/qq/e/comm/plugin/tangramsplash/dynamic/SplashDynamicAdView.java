/*
 * Hosts a splash ad drawn by a script-driven dynamic view, and falls back to the base class's
 * native image or video display when that view fails. The constructor pre-warms the mosaic engine
 * on a background thread and reports whether that worked. renderSplashView builds the shared
 * SplashDynamicListener, the loaders and an optional custom video player, starts the dynamic view
 * and arms a render timeout. The dynamic view is added to this layout on the first layout change
 * with a positive size. Errors, downgrade requests and the timeout all go through
 * processDynamicErrorAndDowngrade, which sets nativeFallback so the media methods delegate to the
 * base class. finish releases the player, schedules engine recycling and clears the state flags.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.ad.model.SplashAdData;
import com.qq.e.comm.plugin.base.media.image.BackgroundImageHelper;
import com.qq.e.comm.plugin.config.GlobalConfig;
import com.qq.e.comm.plugin.tangramsplash.SplashAdViewBase;
import com.qq.e.comm.plugin.tangramsplash.dynamic.downgrade.SplashDowngradeHelper;
import com.qq.e.comm.plugin.tangramsplash.dynamic.image.SplashImageLoader;
import com.qq.e.comm.plugin.tangramsplash.dynamic.preload.DynamicPreloader;
import com.qq.e.comm.plugin.tangramsplash.dynamic.video.SplashMediaLoader;
import com.qq.e.comm.plugin.tangramsplash.dynamic.video.SplashVideoPlayer;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.report.SplashSdkReporter;
import com.qq.e.comm.plugin.tangramsplash.util.SplashUtil;
import com.qq.e.comm.plugin.tangramsplash.util.SplashViewHelper;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DimensionUtil;
import com.qq.e.comm.plugin.util.ThreadPoolHolder;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.cache.ModuleContentCache;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.fusion.dynamic.FusionDynamicManager;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicView;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.utils.Utils;
import com.tencent.ams.mosaic.MosaicManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdSdkConfig;
import unnamed.AdViewCallback;
import unnamed.AppContextHolder;
import unnamed.DynamicScreenHelper;
import unnamed.JsEngine;

public class SplashDynamicAdView extends SplashAdViewBase implements View.OnLayoutChangeListener {
  SplashAdDynamicView dynamicView;
  SplashVideoPlayer videoPlayer;
  long renderStartTime;
  /**
   * Playback position reported for image ads; onTimerTick sets it to durationMs minus the tick
   * when it reports an image exposure.
   */
  long imagePosition;
  /**
   * Set by processDynamicErrorAndDowngrade through compareAndSet, so the downgrade runs once;
   * onRenderFinish, the timeout task and shouldIgnoreSkip read it, and finish clears it, which
   * lets a later error downgrade again.
   */
  final AtomicBoolean downgraded = new AtomicBoolean(false);
  /**
   * Set only by the listener's onRenderFinish, and only when no downgrade has happened first.
   */
  final AtomicBoolean renderFinished = new AtomicBoolean(false);
  /**
   * Set when the player reports event 1; getCurrentPosition uses it to choose between the player
   * position and imagePosition.
   */
  final AtomicBoolean videoStarted = new AtomicBoolean(false);
  /**
   * When true, every media method and handleAdJump delegates to the base class instead of
   * videoPlayer.
   */
  private boolean nativeFallback;
  /**
   * Guards onLayoutChange so the dynamic view is added once; volatile because the flag is read in
   * a layout callback and could be seen from other threads.
   */
  private volatile boolean viewAttached = false;
  String jsBundleVersion;
  /**
   * Zero means not computed, in which case the dynamic view fills its parent.
   */
  private int mosaicWidth = 0;
  private int mosaicHeight = 0;
  private int containerWidth = 0;
  private int containerHeight = 0;
  /**
   * Kept so that render finish or downgrade can cancel the pending timeout before it fires.
   */
  SplashDynamicAdView.RenderTimeoutTask renderTimeoutTask = null;
  private boolean debuggable = DynamicDebugHelper.isDebuggable();

  /**
   * Registers itself as a layout listener so it can attach the dynamic view once the container is
   * measured; engine pre-warm and preloading run off the calling thread.
   */
  public SplashDynamicAdView(Context context, String adScene, String posId) {
    super(context, adScene, posId);
    this.addOnLayoutChangeListener(this);
    ThreadPoolHolder.getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        GDTLogger.i("TangramSplashAdViewWithDynamic  mDebuggable :" + SplashDynamicAdView.this.debuggable);
        if (SplashDynamicAdView.this.debuggable) {
          DynamicDebugHelper.log("");
        }

        // The start time is taken before the report and pre-warm so that DynamicInitCallback can
        // report how long initialization took; adData is read when the runnable runs, not when the
        // constructor is called.
        long startTime = System.currentTimeMillis();
        SplashReporter.report(1310710, posId, SplashDynamicAdView.this.adData, 0L, 0, mosaicFlag, isSplashFlag);
        FusionDynamicManager.getInstance().preWarmMosaicEngine(AppContextHolder.getInstance().getContext(),
                new SplashDynamicAdView.DynamicInitCallback(posId, SplashDynamicAdView.this.adData, startTime,
                        mosaicFlag, isSplashFlag));
        DynamicPreloader.preload();
      }
    });
  }

  @Override
  protected void setNativeFallback(boolean nativeFallback) {
    this.nativeFallback = nativeFallback;
  }

  /**
   * Reports the time since render start, with 2 when a custom player exists and 1 otherwise, then
   * releases the player and calls finish. Any exception is logged and reported with -1 instead of
   * being thrown.
   */
  @Override
  protected void onDetachedFromWindow() {
    try {
      super.onDetachedFromWindow();
      GDTLogger.i("TangramSplashAdViewWithDynamic onDetachedFromWindow :" + this.videoPlayer);
      SplashVideoPlayer player = this.videoPlayer;
      SplashReporter.report(1310750, this.posId, this.adData, System.currentTimeMillis() - this.renderStartTime,
              player != null ? 2 : 1, this.mosaicFlag, this.isSplashFlag, this.jsBundleVersion);
      // The field is nulled here, so the stop-and-release block in finish skips a player that has
      // already been released.
      if (player != null) {
        player.release();
        this.videoPlayer = null;
      }

      GDTLogger.i("TangramSplashAdViewWithDynamic onDetachedFromWindow then finish");
      this.finish();
    } catch (Throwable e) {
      GDTLogger.e("TangramSplashAdViewWithDynamic onDetachedFromWindow catch error :", e);
      SplashReporter.report(1310850, this.posId, this.adData, System.currentTimeMillis() - this.renderStartTime, -1,
              this.mosaicFlag, this.isSplashFlag, this.jsBundleVersion);
    }

  }

  /**
   * Tracks the container size and attaches the dynamic view. Nothing happens before
   * renderSplashView has created dynamicView, or while right or bottom is zero. Example: bounds
   * 0,0 to 1800,2200 give a container of 1800x2200.
   */
  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                             int oldRight, int oldBottom) {
    GDTLogger.i("TangramSplashAdViewWithDynamic  onLayoutChange bottom:" + bottom + " oldBottom:" + oldBottom);
    if (this.dynamicView != null && right > 0 && bottom > 0) {
      // The size is stored on every qualifying layout change, but only the first one uses it to
      // size and attach the view.
      this.containerWidth = right - left;
      this.containerHeight = bottom - top;
      GDTLogger.i("TangramSplashAdViewWithDynamic  onLayoutChange mContainerViewWidth:" + this.containerWidth +
              " mContainerViewHeight:" + this.containerHeight);

      try {
        if (!this.viewAttached) {
          this.computeMosaicSize();
          // -1 is MATCH_PARENT; when computeMosaicSize produced a size, the view gets that fixed
          // size and is centered (17 is Gravity.CENTER).
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
          if (this.mosaicWidth != 0 && this.mosaicHeight != 0) {
            params.width = this.mosaicWidth;
            params.height = this.mosaicHeight;
            params.gravity = 17;
          }

          this.addView(this.dynamicView, params);
          this.viewAttached = true;
        }
      } catch (Throwable e) {
        GDTLogger.e("TangramSplashAdViewWithDynamic  onLayoutChange error ", e);
      }

    }
  }

  /**
   * The wifi preload view is registered only in view mode 2, and the logo only if it exists;
   * unregisterOptionalViews removes both names regardless.
   */
  private void registerOptionalViews() {
    if (this.adLogoView != null) {
      SplashViewHelper.registerView("adLogoView", this.adLogoView);
    }

    if (this.wifiPreloadView != null && this.viewMode == 2) {
      SplashViewHelper.registerView("wifiPreloadView", this.wifiPreloadView);
    }

  }

  private void unregisterOptionalViews() {
    SplashViewHelper.unregisterViews(new String[]{"adLogoView", "wifiPreloadView"});
  }

  /**
   * Returns true only after a downgrade, and only if the setting matches. Setting 1 applies to
   * view mode 1, 2 applies to mode 2, 3 applies to any mode, and the default 0 never ignores a
   * skip. Example: setting 2 with viewMode 1 returns false.
   */
  final boolean shouldIgnoreSkip() {
    boolean isDowngraded = this.downgraded.get();
    boolean ignore = false;
    if (!isDowngraded) {
      GDTLogger.i("TangramSplashAdViewWithDynamic ignoreSkipWhenDynamicDowngraded not downgraded just skip ad.");
      return false;
    } else {
      int ignoreMode = GlobalConfig.getInt("ignoreSkipAfterViewDowngraded", 0);
      if ((ignoreMode == 1 && this.viewMode == 1) || (ignoreMode == 2 && this.viewMode == 2) || ignoreMode == 3) {
        ignore = true;
      }

      GDTLogger.i("TangramSplashAdViewWithDynamic ignoreSkipWhenDynamicDowngraded ignore:" + ignore);
      return ignore;
    }
  }

  /**
   * Needs the SDK level to exceed a configurable threshold (default 26) and the feature switch to
   * be on. Example: SDK 26 with the default threshold returns false. renderSplashView inverts the
   * result for setRunOnOldRenderer.
   */
  private boolean shouldUseNewRender() {
    if (Build.VERSION.SDK_INT <= GlobalConfig.getInt("dynamicUseChoreographerAboveAND11",
            26)) {
      GDTLogger.i("Build.VERSION.SDK_INT <= Android_SDK_VERSION in wuji, can not use new render");
      return false;
    } else {
      return GlobalConfig.isEnabled("dynamicSplashUseNewRender",
              1, 1);
    }
  }

  /**
   * Sets this view's background to the cached file for the ad's image URL, but only when dynamic
   * rendering is enabled for the context.
   */
  final void loadAdLogo() {
    if (SplashUtil.isDynamicEnabled(this.getContext())) {
      BackgroundImageHelper.setBackgroundImage(this, CacheFileUtil.getCacheFile(1, this.posId,
              this.adData.getImgUrl()));
    }

  }

  /**
   * Runs when a skip is reported. With a custom skip view and the switch on, it calls the script
   * function skipAd with true and needCallNativeSkip=false. If the engine or JS engine is missing,
   * it only logs.
   */
  private void notifySkipViewClicked() {
    if (this.skipView != null) {
      boolean needNotify = GlobalConfig.isEnabled("customSkipViewClickedNotifyJS",
              0, 1);
      GDTLogger.i("TangramSplashAdViewWithDynamic needNotifyJSEngine :" + needNotify);
      if (needNotify) {
        SplashAdDynamicView view = this.dynamicView;
        if (view != null && view.getEngine() != null && view.getEngine().getJsEngine() != null) {
          JsEngine jsEngine = view.getEngine().getJsEngine();
          HashMap params = new HashMap();
          params.put("needCallNativeSkip", false);
          jsEngine.invokeFunction("skipAd",
                  new Object[]{true, params}, null);
        } else {
          GDTLogger.e("TangramSplashAdViewWithDynamic getJSEngine failed");
        }

      }
    } else {
      GDTLogger.e("TangramSplashAdViewWithDynamic notifyJsSplashSkipViewClicked return no skipView");
    }
  }

  /**
   * Runs on the main thread after a configurable delay (default 0 ms). dynamicView is read when
   * the task runs, not when it is scheduled. The module's content cache is removed even when no
   * view exists.
   */
  private void recycleMosaic() {
    GDTLogger.i("TangramSplashAdViewWithDynamic [recycleMosaicEngine] in");
    int delayMs = GlobalConfig.getInt("recycleMosaicDelayMs", 0);
    this.postToMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        SplashAdDynamicView view = SplashDynamicAdView.this.dynamicView;
        GDTLogger.i("TangramSplashAdViewWithDynamic [recycleMosaicEngine] invoke :" + view);
        if (view != null) {
          view.recycleMosaicEngine();
        }

        ModuleContentCache.getInstance().removeCache("GDTTangramSplash-mosaic");
      }
    }, delayMs);
  }

  /**
   * Under native fallback the base class sizes the view. Otherwise, when dynamic rendering is
   * enabled, the size comes from the container height. Nothing changes until onLayoutChange has
   * recorded a positive container size.
   */
  @Override
  protected void computeMosaicSize() {
    if (this.nativeFallback) {
      super.computeMosaicSize();
    } else {
      if (SplashUtil.isDynamicEnabled(this.getContext())) {
        if (this.containerWidth <= 0 || this.containerHeight <= 0) {
          return;
        }

        // width follows a 1080x1920 aspect ratio of the container height
        int width = (int) ((float) this.containerHeight * 1.0F / 1920.0F * 1080.0);
        int height = this.containerHeight;
        GDTLogger.i("动态化-折叠屏互动组件上屏前，设置宽高:" + width + " height:" + height);
        // Example: a container height of 2200 gives width (int)(2200/1920*1080) = 1237 and height
        // 2200; the size is pushed to the three screen-size holders only when both values are
        // positive.
        this.mosaicWidth = width;
        this.mosaicHeight = height;
        if (width > 0 && height > 0) {
          DynamicScreenHelper.setScreenSize(width, height);
          DimensionUtil.saveScreenSize(width, height);
          Utils.initScreenSize(width, height);
        }
      }

    }
  }

  @Override
  protected void onSwitchToForeground() {
    GDTLogger.i("TangramSplashAdViewWithDynamic onSwitchForeground");
    MosaicManager.getInstance().onSwitchForeground();
  }

  @Override
  protected void onSwitchToBackground() {
    GDTLogger.i("TangramSplashAdViewWithDynamic onSwitchBackground");
    MosaicManager.getInstance().onSwitchBackground();
  }

  @Override
  protected boolean isRenderFinished() {
    return this.renderFinished.get();
  }

  @Override
  protected boolean isVideoStarted() {
    return this.videoStarted.get();
  }

  /**
   * Under fallback the base class answers. After video start it is the player's position, or 0
   * once the player has been released. Otherwise it is imagePosition as last set by onTimerTick.
   */
  @Override
  public long getCurrentPosition() {
    if (this.nativeFallback) {
      return super.getCurrentPosition();
    } else if (this.isVideoStarted()) {
      // The field is copied to a local, so the null check and the call use the same player even if
      // finish clears the field in between.
      SplashVideoPlayer player = this.videoPlayer;
      return player != null ? player.getCurrentPosition() : 0L;
    } else {
      return this.imagePosition;
    }
  }

  @Override
  protected boolean isVideoPlaying() {
    if (this.nativeFallback) {
      return super.isVideoPlaying();
    } else {
      SplashVideoPlayer player = this.videoPlayer;
      return player != null && player.isPlaying();
    }
  }

  @Override
  protected void muteVideo() {
    if (this.nativeFallback) {
      super.muteVideo();
    } else {
      GDTLogger.i("TangramSplashAdViewWithDynamic setVolumeOff :" + this.videoPlayer);
      SplashVideoPlayer player = this.videoPlayer;
      if (player != null) {
        player.setMute(true);
      }

    }
  }

  /**
   * Returns 0 when there is no player or the player reports no size; getVideoHeight follows the
   * same rule.
   */
  @Override
  protected int getVideoWidth() {
    if (this.nativeFallback) {
      return super.getVideoWidth();
    } else {
      SplashVideoPlayer player = this.videoPlayer;
      return player != null && player.getVideoSize() != null ? player.getVideoSize().getWidth() : 0;
    }
  }

  @Override
  protected int getVideoHeight() {
    if (this.nativeFallback) {
      return super.getVideoHeight();
    } else {
      SplashVideoPlayer player = this.videoPlayer;
      return player != null && player.getVideoSize() != null ? player.getVideoSize().getHeight() : 0;
    }
  }

  @Override
  public long getVideoDuration() {
    if (this.nativeFallback) {
      return super.getVideoDuration();
    } else {
      SplashVideoPlayer player = this.videoPlayer;
      return player != null ? player.getDuration() : 0L;
    }
  }

  /**
   * Synchronized, so overlapping finish calls from detach, skip, errors or video end run one at a
   * time. The player is stopped, released and nulled, and the three flags are cleared so that
   * renderFinished and videoStarted read false afterwards. Exceptions are logged and reported with
   * -2.
   */
  @Override
  public synchronized void finish() {
    try {
      super.finish();
      this.unregisterOptionalViews();
      GDTLogger.i("TangramSplashAdViewWithDynamic finish :" + this.videoPlayer);
      // Recycling is only scheduled here, so the engine is recycled after this method returns, at
      // the configured delay.
      this.recycleMosaic();
      SplashVideoPlayer player = this.videoPlayer;
      if (player != null) {
        player.stop();
        player.release();
        this.videoPlayer = null;
      }

      this.downgraded.set(false);
      this.renderFinished.set(false);
      this.videoStarted.set(false);
    } catch (Throwable e) {
      GDTLogger.e("TangramSplashAdViewWithDynamic finish catch error :", e);
      SplashReporter.report(1310850, this.posId, this.adData, System.currentTimeMillis() - this.renderStartTime, -2,
              this.mosaicFlag, this.isSplashFlag, this.jsBundleVersion);
    }

  }

  @Override
  public void pauseVideo() {
    if (this.nativeFallback) {
      super.pauseVideo();
    } else {
      GDTLogger.i("TangramSplashAdViewWithDynamic pauseVideo :" + this.videoPlayer);
      SplashVideoPlayer player = this.videoPlayer;
      if (player != null) {
        player.pause();
      }

    }
  }

  @Override
  protected void resumeVideo() {
    if (this.nativeFallback) {
      super.resumeVideo();
    } else {
      GDTLogger.i("TangramSplashAdViewWithDynamic resumeVideo :" + this.videoPlayer);
      SplashVideoPlayer player = this.videoPlayer;
      if (player != null) {
        player.start();
      }

    }
  }

  /**
   * A user skip is routed through the base click handler as a synthetic view with id 25, and does
   * nothing if no click handler is set. Any other skip dismisses the splash and finishes directly.
   */
  final void skipAd(boolean byUser) {
    if (byUser) {
      View clickView = new View(this.getContext());
      clickView.setId(25);
      if (this.clickHandler != null) {
        this.clickHandler.onClick(clickView);
      }
    } else {
      this.dismissSplash(true);
      this.finish();
    }

  }

  @Override
  public void onSkipReported(int skipType) {
    GDTLogger.i("TangramSplashAdViewWithDynamic reportSkipped :" + skipType);
    this.notifySkipViewClicked();
  }

  /**
   * In dynamic mode jumps are not handled here; the listener's onAdJump reports the jump and hides
   * the dynamic view.
   */
  @Override
  protected void handleAdJump(boolean jump) {
    if (this.nativeFallback) {
      super.handleAdJump(jump);
    }

  }

  /**
   * Builds the render setup and starts drawing. One SplashDynamicListener serves as the view
   * callback, the video player listener and the timeout callback. Each render gets fresh image and
   * video loaders, and renderStartTime is the baseline for every elapsed time reported later.
   */
  @Override
  protected void renderSplashView(File file, int mode) {
    if (this.debuggable) {
      SplashAdData data = this.adData;
      DynamicDebugHelper.log(data != null ? data.getAdInfo() : "");
    }

    this.registerOptionalViews();
    SplashAdDynamicView.SplashAdParams params = new SplashAdDynamicView.SplashAdParams();
    params.adId = this.posId;
    params.splashOrder = this.adData;
    SplashDynamicListener listener = new SplashDynamicListener(this, file, params);
    SplashImageLoader imageLoader = new SplashImageLoader(this.posId);
    params.imageLoader = imageLoader;
    params.videoLoader = new SplashMediaLoader(this.posId);

    // A failure to install the image loader globally is logged, and rendering continues with the
    // loader passed in params.
    try {
      AdSdkConfig.getInstance().setImageLoader(imageLoader);
    } catch (Throwable e) {
      GDTLogger.e("MosaicConfig setImageLoader error :", e);
    }

    // The custom player is created only for a non-empty video URL with play mode 1; otherwise
    // params.videoPlayer stays null and display duration falls back to image timing.
    if (this.adData != null && !TextUtils.isEmpty(this.adData.getVideoUrl())
            && this.adData.getVideoPlayMode() == 1) {
      GDTLogger.i("TangramSplashAdViewWithDynamic add custom DynamicVideoPlayer.");
      this.videoPlayer = new SplashVideoPlayer(this.getContext(), this.posId, listener, this.adData);
      params.videoPlayer = this.videoPlayer;
    }

    // The renderer choice is set before the dynamic view is created and shown.
    AnimatorConfig.setRunOnOldRenderer(!this.shouldUseNewRender());
    this.dynamicView = new SplashAdDynamicView(this.getContext(), params, listener);
    this.dynamicView.setId(23);
    this.renderStartTime = System.currentTimeMillis();
    String styleId = "";

    // If the bundle version lookup throws, jsBundleVersion keeps its previous value, and the
    // reports that follow still send it.
    try {
      this.jsBundleVersion = DKBundleManager.getModuleVersion("GDTTangramSplash-mosaic");
      SplashAdData data = this.adData;
      String templateId = data != null ? data.getTemplateId() : "";
      data = this.adData;
      if (data != null) {
        styleId = data.getStyleId();
      }

      StringBuilder message = new StringBuilder();
      message.append("TangramSplashAdViewWithDynamic renderSplashDynamicView JS bundle:");
      message.append(this.jsBundleVersion);
      message.append(" template id :");
      message.append(templateId);
      message.append(" style id :");
      message.append(styleId);
      GDTLogger.i(message.toString());
    } catch (Throwable e) {
      GDTLogger.e("TangramSplashAdViewWithDynamic js bundle version get error:", e);
    }

    SplashReporter.report(1310700, this.posId, this.adData, 0L, 0, this.mosaicFlag, this.isSplashFlag,
            this.jsBundleVersion);
    SplashSdkReporter.reportRenderStart(this.posId, this.mosaicFlag, this.jsBundleVersion);
    // The timeout is posted after rendering starts. Unless onRenderFinish or a downgrade cancels
    // it first, it calls the listener's onError(-50), which enters the downgrade path.
    this.dynamicView.showSplashAd();
    SplashDynamicAdView.RenderTimeoutTask timeoutTask =
            new SplashDynamicAdView.RenderTimeoutTask(new WeakReference(this), listener);
    this.renderTimeoutTask = timeoutTask;
    this.postToMainThreadDelayed(timeoutTask, SplashUtil.getRenderTimeout(this.posId));
  }

  /**
   * Returns milliseconds. Without ad data or params it returns 5000. With a player it returns the
   * smaller of the player duration and the max video duration in seconds times 1000: 8000 against
   * 5 gives 5000. Otherwise it returns the image duration times 1000 when positive (3 gives 3000),
   * else 5000.
   */
  int computeDisplayDuration(SplashAdDynamicView.SplashAdParams params) {
    boolean valid = this.adData != null && params != null;

    if (!valid) {
      return 5000;
    } else if (params.videoPlayer != null) {
      return Math.min(params.videoPlayer.getDuration(), this.adData.getMaxVideoDuration() * 1000);
    } else {
      return this.adData.getImageDuration() * 1000 > 0 ? this.adData.getImageDuration() * 1000 : 5000;
    }
  }

  /**
   * compareAndSet lets only the first of onError, onDowngrade or the timeout proceed, until finish
   * clears the flag. Fallback is set right away, so media calls delegate to the base class before
   * the main-thread work runs.
   */
  @Override
  protected void processDynamicErrorAndDowngrade(File file) {
    if (!this.downgraded.compareAndSet(false, true)) {
      GDTLogger.e("TangramSplashAdViewWithDynamic  already processDynamicErrorAndDowngrade return");
    } else {
      GDTLogger.i("TangramSplashAdViewWithDynamic processDynamicErrorAndDowngrade come in :" + this.downgraded.get());
      this.cancelRenderTimeout(this.renderTimeoutTask);
      this.recycleMosaic();
      this.setNativeFallback(true);
      this.postToMainThread(new Runnable() {
        @Override
        public void run() {
          // On the main thread the dynamic view is hidden (8 is GONE) and detached, and the native
          // view is chosen by the downgrade mode configured for this position.
          SplashAdDynamicView view = SplashDynamicAdView.this.dynamicView;
          if (view != null) {
            view.setVisibility(8);
            ViewUtil.removeFromParent(view);
          }

          int downgradeMode = GlobalConfig.getDowngradeMode(SplashDynamicAdView.this.posId);
          SplashDynamicAdView.this.downgradeToNativeView(downgradeMode, file, SplashDynamicAdView.this.viewMode);
        }
      });
    }
  }

  /**
   * Modes 1 to 5 each apply their helper to the ad data. Any other mode finishes without any
   * fallback display. After a valid mode, view mode 2 shows the fallback video, mode 1 shows the
   * image, and any other mode shows nothing.
   */
  private void downgradeToNativeView(int downgradeMode, File file, int mode) {
    GDTLogger.e("TangramSplashAdViewWithDynamic [downgradeSplashDynamicViewToNativeView] mode :" + downgradeMode);
    SplashReporter.report(1310705, this.posId, this.adData, System.currentTimeMillis() - this.renderStartTime,
            downgradeMode, this.mosaicFlag, this.isSplashFlag, this.jsBundleVersion);
    SplashSdkReporter.reportDowngrade(this.posId, this.mosaicFlag, downgradeMode, this.jsBundleVersion);
    if (downgradeMode == 1) {
      SplashDowngradeHelper.downgradeToMode1(this.adData);
    } else if (downgradeMode == 2) {
      SplashDowngradeHelper.downgradeToMode2(this.adData);
    } else if (downgradeMode == 3) {
      SplashDowngradeHelper.downgradeToMode3(this.adData);
    } else if (downgradeMode == 4) {
      SplashDowngradeHelper.downgradeToMode4(this.adData);
    } else {
      if (downgradeMode != 5) {
        GDTLogger.e("TangramSplashAdViewWithDynamic SplashAdDynamicView onError no need downgrade :" + downgradeMode);
        this.finish();
        return;
      }

      SplashDowngradeHelper.downgradeToMode5(this.adData);
    }

    if (mode == 2) {
      this.showFallbackVideo(file);
    } else if (mode == 1) {
      this.showFallbackImage(file);
    }

  }

  /**
   * Fires onError(-50) only if the view is still reachable and no downgrade has happened. It does
   * not check renderFinished, so it relies on onRenderFinish cancelling it.
   */
  static final class RenderTimeoutTask implements Runnable {
    private final WeakReference<SplashDynamicAdView> viewRef;
    private final AdViewCallback callback;

    RenderTimeoutTask(WeakReference<SplashDynamicAdView> viewRef, AdViewCallback callback) {
      this.viewRef = viewRef;
      this.callback = callback;
    }

    @Override
    public void run() {
      GDTLogger.e("TangramSplashAdViewWithDynamic splash dynamic render timeout !");
      WeakReference reference = this.viewRef;
      SplashDynamicAdView adView = null;
      if (reference != null) {
        adView = (SplashDynamicAdView) reference.get();
      }

      if (adView != null && this.callback != null) {
        if (!adView.downgraded.get()) {
          GDTLogger.e("TangramSplashAdViewWithDynamic splash dynamic render timeout , not received any error " +
                  "before");
          this.callback.onError(-50);
        }

      } else {
        GDTLogger.e("TangramSplashAdViewWithDynamic splash dynamic render timeout params invalid");
      }
    }
  }

  /**
   * Holds the values that existed when the background pre-warm started, and reports elapsed time
   * since startTime with 0 on success or with the error code on failure.
   */
  private static final class DynamicInitCallback implements FusionDynamicManager.InitCallback {
    private String posId;
    private SplashAdData adData;
    private long startTime;
    private boolean mosaicFlag;
    private boolean isSplashFlag;

    public DynamicInitCallback(String posId, SplashAdData adData, long startTime, boolean mosaicFlag,
                               boolean isSplashFlag) {
      this.posId = posId;
      this.adData = adData;
      this.startTime = startTime;
      this.mosaicFlag = mosaicFlag;
      this.isSplashFlag = isSplashFlag;
    }

    @Override
    public void onInitFailed(int errorCode) {
      SplashReporter.report(1310712, this.posId, this.adData, System.currentTimeMillis() - this.startTime, errorCode,
              this.mosaicFlag, this.isSplashFlag);
    }

    @Override
    public void onInitSuccess(DKMosaicEngine engine) {
      SplashReporter.report(1310711, this.posId, this.adData, System.currentTimeMillis() - this.startTime, 0,
              this.mosaicFlag, this.isSplashFlag);
    }
  }
}
