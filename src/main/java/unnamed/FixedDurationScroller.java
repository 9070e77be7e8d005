/*
 * A Scroller that ignores the duration passed to startScroll and instead uses the one fixed at
 * construction, which defaults to 1000 ms.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    private int duration;

    private static final int DEFAULT_DURATION = 1000;

    public FixedDurationScroller(Context context) {
        this(context, null);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        this(context, DEFAULT_DURATION, interpolator);
    }

    public FixedDurationScroller(Context context, int duration, Interpolator interpolator) {
        super(context, interpolator);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded: with the default constructor, startScroll(0, 0, 300,
        // 0, 250) runs for 1000 ms.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
