// Stand-in for the AMS interactive widgets' tilt-detector base (com.tencent.ams.music.widget.Attribution): start/stop, the tilt threshold and the scrolled flag.
package com.tencent.ams.music.widget;

public abstract class Attribution {
    /** The tilt angle (degrees) the widget reacts at. */
    protected volatile float c = 30f;
    /** Set once the widget has scrolled. */
    protected volatile boolean d;

    public abstract void start();

    public abstract void stop();

    public void setDegree(int degree) {
        c = degree;
    }

    public void setDegreeA(int degree) {
        c = degree;
    }

    public void setScrolled(boolean scrolled) {
        d = scrolled;
    }

    /** Hears each new tilt degree from any detector. */
    public interface AccSummaryEvent extends a.a_2, BaseSensorDetector.Callback {
    }
}
