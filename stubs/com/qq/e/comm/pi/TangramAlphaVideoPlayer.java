// Stand-in for the Tangram ad SDK's alpha video player interface (com.qq.e.comm.pi.TangramAlphaVideoPlayer).
package com.qq.e.comm.pi;

import android.view.View;

import com.qq.e.tg.TangramAlphaVideoPlayInfo;

public interface TangramAlphaVideoPlayer {
    boolean executeTask(Runnable task);

    View getVideoView();

    void setPlayInfo(TangramAlphaVideoPlayInfo playInfo);

    void setPlayListener(TangramAlphaVideoPlayListener listener);

    void start();

    void pause();

    void resume();

    void stop();

    void setVolumeOn();

    void setVolumeOff();

    void setVolumeOn(float volume);
}
