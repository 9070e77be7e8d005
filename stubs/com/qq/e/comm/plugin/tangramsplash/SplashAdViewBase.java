// Stand-in for the Tangram splash plugin's native splash view (com.qq.e.comm.plugin.tangramsplash.SplashAdViewBase): shows the ad's cached image or video natively; optional overlays are not drawn here.
package com.qq.e.comm.plugin.tangramsplash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.base.ad.model.SplashAdData;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

public abstract class SplashAdViewBase extends FrameLayout {
    public final String adScene;
    public final String posId;
    public SplashAdData adData;
    public boolean mosaicFlag;
    public boolean isSplashFlag = true;
    /** 1 = image ad, 2 = video ad. */
    public int viewMode;
    /** Total display time in milliseconds. */
    public long durationMs = 5000L;
    public int bottomSafeAreaHeight;
    public boolean exposureImmediate;
    public boolean exposureReported;
    public View skipView;
    public View adLogoView;
    public View wifiPreloadView;
    public View voiceButtonView;
    public ImageView voiceButtonIcon;
    public VolumeButton volumeButton;
    public int volumeButtonLeft;
    public int volumeButtonTop;
    public boolean volumeButtonPositioned;
    public View.OnClickListener clickHandler;
    public ADListener adEventListener;
    public boolean adEventsEnabled = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView fallbackImage;
    private VideoView fallbackVideo;
    private MediaPlayer fallbackPlayer;
    private boolean finished;

    public SplashAdViewBase(Context context, String adScene, String posId) {
        super(context);
        this.adScene = adScene;
        this.posId = posId;
    }

    protected void setNativeFallback(boolean nativeFallback) {
    }

    protected void computeMosaicSize() {
    }

    protected void onSwitchToForeground() {
    }

    protected void onSwitchToBackground() {
    }

    protected boolean isRenderFinished() {
        return fallbackImage != null || fallbackVideo != null;
    }

    protected boolean isVideoStarted() {
        return fallbackVideo != null;
    }

    public long getCurrentPosition() {
        return fallbackVideo != null ? fallbackVideo.getCurrentPosition() : 0L;
    }

    protected boolean isVideoPlaying() {
        return fallbackVideo != null && fallbackVideo.isPlaying();
    }

    protected void muteVideo() {
        if (fallbackPlayer != null) {
            fallbackPlayer.setVolume(0f, 0f);
        }
    }

    protected int getVideoWidth() {
        return fallbackPlayer != null ? fallbackPlayer.getVideoWidth() : 0;
    }

    protected int getVideoHeight() {
        return fallbackPlayer != null ? fallbackPlayer.getVideoHeight() : 0;
    }

    public long getVideoDuration() {
        return fallbackVideo != null ? fallbackVideo.getDuration() : 0L;
    }

    public synchronized void finish() {
        if (finished) {
            return;
        }
        finished = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (fallbackVideo != null) {
            fallbackVideo.stopPlayback();
            removeView(fallbackVideo);
            fallbackVideo = null;
            fallbackPlayer = null;
        }
        if (fallbackImage != null) {
            removeView(fallbackImage);
            fallbackImage = null;
        }
    }

    public void pauseVideo() {
        if (fallbackVideo != null) {
            fallbackVideo.pause();
        }
    }

    protected void resumeVideo() {
        if (fallbackVideo != null) {
            fallbackVideo.start();
        }
    }

    public void onSkipReported(int skipType) {
    }

    protected void handleAdJump(boolean jump) {
    }

    /** Shows the ad natively: mode 2 plays the cached video, mode 1 shows the cached image. */
    protected void renderSplashView(File file, int mode) {
        if (mode == 2) {
            showFallbackVideo(file);
        } else {
            showFallbackImage(file);
        }
    }

    protected void processDynamicErrorAndDowngrade(File file) {
    }

    public void showFallbackImage(File file) {
        if (file == null || !file.isFile()) {
            GDTLogger.e("SplashAdViewBase: no cached image " + file);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            GDTLogger.e("SplashAdViewBase: image can not be decoded " + file);
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        addView(image, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fallbackImage = image;
    }

    public void showFallbackVideo(File file) {
        if (file == null || !file.isFile()) {
            GDTLogger.e("SplashAdViewBase: no cached video " + file);
            return;
        }
        VideoView video = new VideoView(getContext());
        video.setOnPreparedListener(mp -> fallbackPlayer = mp);
        video.setVideoPath(file.getAbsolutePath());
        addView(video, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fallbackVideo = video;
        video.start();
    }

    public void showImage() {
        if (adData != null) {
            showFallbackImage(CacheFileUtil.getCacheFile(1, posId, adData.getImgUrl()));
        }
    }

    public void startVideo() {
        if (adData != null) {
            showFallbackVideo(CacheFileUtil.getCacheFile(2, posId, adData.getVideoUrl()));
        }
    }

    /** Takes the splash off the screen. */
    public void dismissSplash(boolean byUser) {
        setVisibility(View.GONE);
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Height of the status bar area the splash must leave free. */
    public int getTopInset() {
        WindowInsets insets = getRootWindowInsets();
        return insets != null ? insets.getSystemWindowInsetTop() : 0;
    }

    public void postToMainThread(Runnable task) {
        if (task != null) {
            mainHandler.post(task);
        }
    }

    public void postToMainThreadDelayed(Runnable task, long delayMs) {
        if (task != null) {
            mainHandler.postDelayed(task, delayMs);
        }
    }

    public void cancelRenderTimeout(Runnable task) {
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    public void reportExposure() {
        GDTLogger.d("SplashAdViewBase exposure pos=" + posId);
    }

    public void reportVideoStatus(int status) {
        GDTLogger.d("SplashAdViewBase video status " + status + " pos=" + posId);
    }

    public void reportVideoError(int code) {
        GDTLogger.d("SplashAdViewBase video error " + code + " pos=" + posId);
    }

    /** The optional overlays (ad mark, voice and volume buttons, wifi-preload tip, interactive layers) are not drawn in this stand-in. */
    public void initAdSymbol() {
    }

    public void initVoiceButton() {
    }

    public void initVolumeControl() {
    }

    public void initWifiPreloadView() {
    }

    public void initTikTokView() {
    }

    public void initMosaicLayers() {
    }

    /** The mute toggle of a video splash. */
    public static class VolumeButton extends ImageView implements View.OnClickListener {
        private boolean muted = true;

        public VolumeButton(Context context) {
            super(context);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            muted = !muted;
            setSelected(!muted);
        }
    }
}
