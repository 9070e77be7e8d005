// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.IMarker).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {
    /**
     * This stub declares only getOffset; the library's IMarker also declares refreshContent and
     * draw.
     */
    MPPointF getOffset();
}
