package unnamed;

import android.view.View;

/**
 * 视图滚动监听
 */
public interface ScrollChangeListener {

    /**
     * @param v            触发滚动的view
     * @param scrollX      滚动的x轴位置
     * @param scrollY      滚动的y轴位置
     * @param oldScrollX   之前滚动的x轴位置
     * @param oldScrollY   之前滚动的y轴位置
     */
    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

}
