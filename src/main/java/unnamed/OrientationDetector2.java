/*
 * Feeds device orientation angles from an OrientationEventListener into the inherited a(int) of
 * com.tencent.ams.music.widget.a. The constructor creates the listener and enables it only when
 * the device can detect orientation. After that, f() enables the listener and i() disables it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

public class OrientationDetector2 extends com.tencent.ams.music.widget.a {
    private static final String TAG = "OrientationDetector";
    private final OrientationEventListener orientationListener;

    public OrientationDetector2(Context context, com.tencent.ams.music.widget.a.a_2 callback) {
        // Passes false as the isPortrait argument to the superclass.
        this(context, callback, false);
    }

    public OrientationDetector2(Context context, com.tencent.ams.music.widget.a.a_2 callback, boolean isPortrait) {
        super(context, callback, isPortrait);
        // Registered through the application context; the second argument is the sensor rate
        // handed to the listener.
        this.orientationListener = new OrientationEventListener(context.getApplicationContext(), 1) {
            @Override
            public void onOrientationChanged(int orientation) {
                Log.i("OrientationDetector", "onOrientationChanged, orientation:" + orientation);
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, so only real angles (0..359)
                // are forwarded, and only while the inherited field b is non-null.
                if (orientation != -1 && OrientationDetector2.this.b != null) {
                    OrientationDetector2.this.a(orientation);
                }
            }
        };
        // Without orientation detection the listener is explicitly left disabled, so no callbacks
        // arrive until f() is called.
        if (this.orientationListener.canDetectOrientation()) {
            Log.i("OrientationDetector", "Can detect orientation");
            this.orientationListener.enable();
            return;
        }
        Log.i("OrientationDetector", "Cannot detect orientation");
        this.orientationListener.disable();
    }

    @Override
    public void f() {
        if (this.orientationListener != null) {
            this.orientationListener.enable();
        }
    }

    @Override
    public void i() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }
}
