package unnamed;

import android.view.View;

import androidx.annotation.FloatRange;

import me.yokeyword.fragmentation.SwipeBackLayout;

/**
 * Lets a fragment attach and tune swipe-back. The edge can be set by level or by a width in
 * pixels.
 */
public interface SwipeBackController {

    /**
     * Attach SwipeBackLayout to the fragment
     */
    View attachToSwipeBack(View view);

    /**
     * the swipeBackLayout, if you want to handle something.
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * Can be used to perform the fast-back within slide edge
     */
    void setEdgeLevel(SwipeBackLayout.EdgeLevel edge);

    /**
     * Can be used to perform the fast-back within slide edge
     */
    void setEdgeLevel(int widthPixel);

    /**
     * Set the parallax offset
     */
    void setParallaxOffset(@FloatRange(from = 0.0, to = 1.0) float offset);

    /**
     * @param enable false to disable slid
     */
    void setSwipeBackEnable(boolean enable);
}
