// Stand-in for the Tangram splash plugin's video player for the dynamic engine (com.qq.e.comm.plugin.tangramsplash.dynamic.video.SplashVideoPlayer): plays the ad's cached video with MediaPlayer and reports start (1), error (2) and end (3).
package com.qq.e.comm.plugin.tangramsplash.dynamic.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Size;

import com.qq.e.comm.plugin.base.ad.model.SplashAdData;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;

import java.io.File;

import unnamed.AdViewCallback;

public class SplashVideoPlayer implements DKVideoPlayer {
    private static final int EVENT_STARTED = 1;
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_COMPLETED = 3;

    private final String posId;
    private final AdViewCallback callback;
    private final SplashAdData adData;
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean muted;

    public SplashVideoPlayer(Context context, String posId, AdViewCallback callback, SplashAdData adData) {
        this.posId = posId;
        this.callback = callback;
        this.adData = adData;
    }

    private synchronized MediaPlayer player() {
        if (player != null) {
            return player;
        }
        File file = adData == null ? null : CacheFileUtil.getCacheFile(2, posId, adData.getVideoUrl());
        if (file == null || !file.isFile()) {
            GDTLogger.e("SplashVideoPlayer: no cached video " + file);
            event(EVENT_ERROR);
            return null;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(file.getAbsolutePath());
        } catch (Exception e) {
            GDTLogger.e("SplashVideoPlayer: bad video file", e);
            mp.release();
            event(EVENT_ERROR);
            return null;
        }
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (muted) {
                p.setVolume(0f, 0f);
            }
            if (startWhenPrepared) {
                p.start();
                event(EVENT_STARTED);
            }
        });
        mp.setOnCompletionListener(p -> event(EVENT_COMPLETED));
        mp.setOnErrorListener((p, what, extra) -> {
            event(EVENT_ERROR);
            return true;
        });
        mp.prepareAsync();
        player = mp;
        return mp;
    }

    private void event(int event) {
        if (callback != null) {
            callback.onVideoPlayerEventChange(event);
        }
    }

    public synchronized void start() {
        MediaPlayer mp = player();
        if (mp == null) {
            return;
        }
        if (prepared) {
            mp.start();
            event(EVENT_STARTED);
        } else {
            startWhenPrepared = true;
        }
    }

    public synchronized void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void stop() {
        startWhenPrepared = false;
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    public synchronized void setMute(boolean mute) {
        muted = mute;
        if (player != null && prepared) {
            float v = mute ? 0f : 1f;
            player.setVolume(v, v);
        }
        if (callback != null) {
            callback.onVideoMuteChanged(mute ? 0f : 1f);
        }
    }

    /** The video's size, or null before it is prepared. */
    public synchronized Size getVideoSize() {
        return player != null && prepared ? new Size(player.getVideoWidth(), player.getVideoHeight()) : null;
    }

    @Override
    public synchronized int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public synchronized int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }
}
