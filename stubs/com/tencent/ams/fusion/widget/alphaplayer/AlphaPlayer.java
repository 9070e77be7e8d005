// Stand-in for the AMS alpha (transparent) video player interface (com.tencent.ams.fusion.widget.alphaplayer.AlphaPlayer).
package com.tencent.ams.fusion.widget.alphaplayer;

public interface AlphaPlayer {
    interface AlphaPlayerListener {
        void onPrepared(int width, int height);

        void onStart();

        void onPause();

        void onStop();

        void onComplete();

        void onSeekComplete();

        void onError(int what);

        boolean onInfo(int what, int extra);
    }
}
