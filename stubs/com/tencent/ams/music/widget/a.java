// Stand-in for the AMS interactive widgets' orientation detector base (com.tencent.ams.music.widget.a; obfuscated names as the subclasses use them).
package com.tencent.ams.music.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public abstract class a extends Attribution {
    /** The listener that hears each new degree. */
    protected a_2 b;
    protected Context context;
    private final boolean workInBackground;
    private Handler handler;
    private HandlerThread thread;

    public a(Context context, a_2 listener, boolean workInBackground) {
        this.context = context;
        this.b = listener;
        this.workInBackground = workInBackground;
    }

    /** Hands a new degree to the listener. */
    protected void a(double degree) {
        a_2 listener = b;
        if (listener != null) {
            listener.onDegreeChanged(degree);
        }
    }

    /** Releases the detector. */
    public void b() {
        i();
        b = null;
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
        handler = null;
    }

    /** The handler sensor callbacks run on: a worker thread or the main thread. */
    protected synchronized Handler c() {
        if (handler == null) {
            if (workInBackground) {
                thread = new HandlerThread("ams-orientation");
                thread.start();
                handler = new Handler(thread.getLooper());
            } else {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler;
    }

    /** Starts listening. */
    public abstract void f();

    /** Stops listening. */
    public void i() {
    }

    @Override
    public void start() {
        f();
    }

    @Override
    public void stop() {
        i();
    }

    public interface a_2 {
        void onDegreeChanged(double degree);
    }
}
