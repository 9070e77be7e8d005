// Stand-in for the AMS alpha video view (com.tencent.ams.fusion.widget.alphaplayer.AlphaVideoView): a GL renderer, so a plain view that reports it cannot play.
package com.tencent.ams.fusion.widget.alphaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AlphaVideoView extends FrameLayout {
    /** Error code given when start() is asked for: there is no alpha-video renderer here. */
    public static final int ERROR_NO_RENDERER = -1;

    private final int renderType;
    private AlphaPlayer.AlphaPlayerListener listener;
    private PlayInfo playInfo;
    private float volume = 1f;

    public AlphaVideoView(Context context, int renderType) {
        super(context);
        this.renderType = renderType;
    }

    public void setPlayerListener(AlphaPlayer.AlphaPlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void start() {
        final AlphaPlayer.AlphaPlayerListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(ERROR_NO_RENDERER));
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void setVolumeOn() {
        volume = 1f;
    }

    public void setVolumeOff() {
        volume = 0f;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
