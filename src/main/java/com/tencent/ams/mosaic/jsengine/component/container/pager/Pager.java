/*
 * Declares the operations that a paged container offers to the script engine: automatic scrolling
 * and its timing, stack and page sizing, data refresh, per-page scroll values, programmatic page
 * jumps and a page-select callback.
 */
package com.tencent.ams.mosaic.jsengine.component.container.pager;

import com.tencent.ams.hippo.quickjs.android.i;
import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;

@JSAgent
public interface Pager {

    void startAutoScroll();

    void stopAutoScroll();

    void setStackSize(int stackSize);

    void setPageSize(int pageSize);

    void setAutoScrollInterval(int interval);

    void notifyDataSetChanged();

    void setScroller(int index, float[] values);

    void scrollToPage(int index, boolean immediately);

    void setOnPageSelectListener(i pageSelectListener);
}
