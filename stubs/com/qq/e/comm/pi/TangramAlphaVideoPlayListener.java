// Stand-in for the Tangram ad SDK's alpha video play listener (com.qq.e.comm.pi.TangramAlphaVideoPlayListener).
package com.qq.e.comm.pi;

public interface TangramAlphaVideoPlayListener {
    void onPrepared(int width, int height);

    void onStart();

    void onPause();

    void onStop();

    void onComplete();

    void onSeekComplete();

    void onError(int what);
}
