// Stand-in for the AMS interactive widgets' sensor detector base (com.tencent.ams.music.widget.BaseSensorDetector).
package com.tencent.ams.music.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public abstract class BaseSensorDetector extends Attribution {
    protected Context mContext;
    protected Callback mCallback;
    private final boolean workInBackground;
    private Handler handler;
    private HandlerThread thread;

    public BaseSensorDetector(Context context, Callback callback, boolean workInBackground) {
        this.mContext = context;
        this.mCallback = callback;
        this.workInBackground = workInBackground;
    }

    /** The handler sensor callbacks run on. */
    protected synchronized Handler getHandler() {
        if (handler == null) {
            if (workInBackground) {
                thread = new HandlerThread("ams-sensor");
                thread.start();
                handler = new Handler(thread.getLooper());
            } else {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler;
    }

    protected void onAngleChanged(int angle) {
        Callback cb = mCallback;
        if (cb != null) {
            cb.onDegreeChanged(angle);
        }
    }

    public abstract void startListening();

    public void stopListening() {
    }

    public void release() {
        stopListening();
        mCallback = null;
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
        handler = null;
    }

    @Override
    public void start() {
        startListening();
    }

    @Override
    public void stop() {
        stopListening();
    }

    public interface Callback {
        void onDegreeChanged(double degree);
    }
}
