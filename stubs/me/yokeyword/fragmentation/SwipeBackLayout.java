// Stand-in for Fragmentation's swipe-back container (me.yokeyword.fragmentation.SwipeBackLayout): holds the edge setting; no swipe gesture here.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private EdgeLevel edgeLevel = EdgeLevel.MIN;
    /**
     * Here edgeSize is only stored and read by nothing; in Fragmentation it sets how far from the
     * edge a swipe-back drag may start.
     */
    private int edgeSize;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEdgeLevel(EdgeLevel.MIN);
    }

    public void setEdgeLevel(EdgeLevel level) {
        edgeLevel = level;
        int width = getResources().getDisplayMetrics().widthPixels;
        switch (level) {
            case MAX:
                edgeSize = width;
                break;
            case MED:
                edgeSize = width / 2;
                break;
            default:
                edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
                break;
        }
    }

    public void setEdgeLevel(int widthPixel) {
        edgeSize = widthPixel;
    }

    public enum EdgeLevel {
        MAX, MIN, MED
    }
}
