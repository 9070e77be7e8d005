/*
 * Adapts an AlphaVideoView to the TangramAlphaVideoPlayer interface. Control calls are forwarded
 * to the view, and the view's player callbacks are reported as splash events and passed on to the
 * registered listener. At construction the render type is chosen and the device model is checked
 * against a block list; on a match, every control method only logs and returns. The completed and
 * notPlayedReported flags let stop() report a not-played-to-end event at most once per start().
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.pi.TangramAlphaVideoPlayListener;
import com.qq.e.comm.pi.TangramAlphaVideoPlayer;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.TangramAlphaVideoPlayInfo;
import com.qq.e.tg.splash.TGSplashAD;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaPlayer;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaVideoView;
import com.tencent.ams.fusion.widget.alphaplayer.PlayInfo;
import com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;

public class TangramAlphaVideoView implements TangramAlphaVideoPlayer, AlphaPlayer.AlphaPlayerListener {

    private static final String LOG_TAG = "TGAlphaVideoView ";

    private static final String RENDER_MODE_KEY = "alphaOneshotVideoViewRenderMode";

    private static final int RENDER_TYPE_SURFACE = 1;
    private static final int RENDER_TYPE_TEXTURE = 2;

    private final AlphaVideoView alphaVideoView;
    private TangramAlphaVideoPlayListener playListener;
    private TangramAlphaVideoPlayInfo playInfo;
    private volatile boolean completed = false;
    private volatile boolean notPlayedReported = false;

    private volatile boolean playable = true;


    public TangramAlphaVideoView(Context context) {
        // Only the surface render type (1) turns on rebuilding the render after its surface is
        // destroyed; any other value goes straight to the view.
        int renderType = com.qq.e.comm.plugin.l.c.a(RENDER_MODE_KEY, RENDER_TYPE_SURFACE);
        if (renderType == RENDER_TYPE_SURFACE) {
            GDTLogger.i(LOG_TAG + "renderType == RENDERER_TYPE_SURFACE");
            AnimatorConfig.setRebuildRenderOnceSurfaceDestroyed(true);
        }
        alphaVideoView = new AlphaVideoView(context, renderType);
        alphaVideoView.setPlayerListener(this);
        // playable is assigned only here, so a blocked device stays blocked for the life of this
        // object.
        playable = isDeviceAllowed();
    }

    /**
     * Blocks only when the list is non-empty and contains the model as a substring, so any list
     * text containing the model matches; an empty list, or a model that can't be read, allows
     * playback.
     */
    private boolean isDeviceAllowed() {
        String BLACK_LIST_KEY = "transparentVideoBlackList";
        String blackList = com.qq.e.comm.plugin.l.c.a(null, BLACK_LIST_KEY, "");
        if (TextUtils.isEmpty(blackList)) {
            return true;
        }
        String model = null;
        try {
            model = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel();
        } catch (Throwable e) {
            GDTLogger.e("isValid error ", e);
        }
        if (!TextUtils.isEmpty(model) && blackList.contains(model)) {
            return false;
        }
        return true;

    }

    /**
     * Maps 0 to 4 onto FIT_CENTER, FIT_HEIGHT, FIT_WIDTH, FIT_XY and CENTER_CROP in that order;
     * any other value falls back to FIT_CENTER.
     */
    private ScaleType toScaleType(int type) {
        if (type == 0) {
            return ScaleType.FIT_CENTER;
        } else if (type == 1) {
            return ScaleType.FIT_HEIGHT;
        } else if (type == 2) {
            return ScaleType.FIT_WIDTH;
        } else if (type == 3) {
            return ScaleType.FIT_XY;
        } else if (type == 4) {
            return ScaleType.CENTER_CROP;
        }
        return ScaleType.FIT_CENTER;
    }

    /**
     * Returns false without running the task.
     */
    @Override
    public boolean executeTask(Runnable task) {
        return false;
    }

    @Override
    public View getVideoView() {
        return alphaVideoView;
    }

    /**
     * Setting completed here keeps a later stop() from reporting the not-played-to-end event.
     */
    @Override
    public void onComplete() {
        GDTLogger.d(LOG_TAG + "onComplete " + (playListener != null));
        completed = true;
        if (playInfo != null) {
            SplashEventReporter.report(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_END,
                    playInfo.getPosId(), playInfo.getAdData());
        }

        if (playListener != null) {
            playListener.onComplete();
        }
    }

    /**
     * Reports an error event but leaves completed false, so a following stop() still reports
     * not-played-to-end.
     */
    @Override
    public void onError(int what) {
        GDTLogger.d(LOG_TAG + "onError " + (playListener != null));

        if (playInfo != null) {
            SplashEventReporter.report(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_ERROR,
                    playInfo.getPosId(), playInfo.getAdData());
        }

        if (playListener != null) {
            playListener.onError(what);
        }
    }

    /**
     * Returns false, and no info events reach the listener.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public void onPause() {
        GDTLogger.d(LOG_TAG + "onPause " + (playListener != null));

        if (playListener != null) {
            playListener.onPause();
        }
    }

    @Override
    public void onPrepared(int width, int height) {
        GDTLogger.d(LOG_TAG + "onPrepared " + (playListener != null));
        if (playListener != null) {
            playListener.onPrepared(width, height);
        }
    }

    @Override
    public void onSeekComplete() {
        GDTLogger.d(LOG_TAG + "onSeekComplete " + (playListener != null));

        if (playListener != null) {
            playListener.onSeekComplete();
        }
    }

    /**
     * Splash events need playInfo, so before a successful setPlayInfo the callbacks only reach the
     * listener.
     */
    @Override
    public void onStart() {
        GDTLogger.d(LOG_TAG + "onStart " + (playListener != null));

        if (playInfo != null) {
            SplashEventReporter.report(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_START,
                    playInfo.getPosId(), playInfo.getAdData());
        }

        if (playListener != null) {
            playListener.onStart();
        }
    }

    @Override
    public void onStop() {
        GDTLogger.d(LOG_TAG + "onStop " + (playListener != null));

        if (playListener != null) {
            playListener.onStop();
        }
    }

    /**
     * Every control method checks playable first; on a blocked device it logs and does nothing.
     */
    @Override
    public void pause() {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "pause fail in black list");
            return;
        }
        alphaVideoView.pause();
    }

    @Override
    public void resume() {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "resume fail in black list");
            return;
        }
        alphaVideoView.resume();
    }

    /**
     * A null playInfo is ignored and the previous one is kept; otherwise the values are copied
     * into a new PlayInfo, and the original is kept for event reports.
     */
    @Override
    public void setPlayInfo(TangramAlphaVideoPlayInfo playInfo) {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "setPlayInfo fail in black list");
            return;
        }
        if (playInfo != null) {
            PlayInfo alphaPlayInfo = new PlayInfo();
            alphaPlayInfo.setVideoPath(playInfo.getVideoPath());
            alphaPlayInfo.setLoopPlay(playInfo.isLoopPlay());
            alphaPlayInfo.setOutputMute(playInfo.isOutputMute());
            alphaPlayInfo.setScaleType(toScaleType(playInfo.getScaleType()));
            alphaPlayInfo.setSurfaceViewMediaOverlay(playInfo.isSurfaceViewMediaOverlay());
            alphaVideoView.setPlayInfo(alphaPlayInfo);
            this.playInfo = playInfo;
        }
    }

    /**
     * On a blocked device no listener is stored, so callbacks from the view reach nobody.
     */
    @Override
    public void setPlayListener(TangramAlphaVideoPlayListener listener) {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "setPlayInfo fail in black list");
            return;
        }
        this.playListener = listener;
    }

    @Override
    public void setVolumeOff() {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "setVolumeOff fail in black list");
            return;
        }
        alphaVideoView.setVolumeOff();
    }

    @Override
    public void setVolumeOn() {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "setVolumeOn fail in black list");
            return;
        }
        alphaVideoView.setVolumeOn();
    }

    /**
     * Clearing both flags first lets each playback produce one not-played-to-end report.
     */
    @Override
    public void start() {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "start fail in black list");
            return;
        }
        completed = false;
        notPlayedReported = false;
        alphaVideoView.start();
    }

    /**
     * Example: with playInfo set, start followed by stop before onComplete reports NOT_PLAY_END
     * once, and a second stop does not report again.
     */
    @Override
    public void stop() {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "stop fail in black list");
            return;
        }
        alphaVideoView.stop();
        if (!completed && !notPlayedReported && playInfo != null) {
            notPlayedReported = true;
            SplashEventReporter.report(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_NOT_PLAY_END,
                    playInfo.getPosId(), playInfo.getAdData());
        }
    }

    /**
     * Takes a float volume level and forwards it to setVolume, unlike the no-argument setVolumeOn.
     */
    @Override
    public void setVolumeOn(float index) {
        if (!playable) {
            GDTLogger.e(LOG_TAG + "setVolumeOn(index) fail in black list");
            return;
        }
        alphaVideoView.setVolume(index);
    }
}
