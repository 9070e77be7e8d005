package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView项目触摸事件回调接口。
 * 
 * 定义处理列表项目移动和滑动操作的回调方法。
 * 
 * @see RecyclerView
 * @see RecyclerView.ViewHolder
 */
public interface ItemTouchCallback {

    /**
     * 当列表项目被移动时调用
     * 
     * @param src 正在被移动的项目的ViewHolder
     * @param srcPosition 被移动项目的原始位置
     * @param target 被移动项目将要移到的位置处的ViewHolder
     * @param targetPosition 被移动项目将要移到的位置
     */
    void onItemMoved(RecyclerView.ViewHolder src, int srcPosition, RecyclerView.ViewHolder target, int targetPosition);

    /**
     * 当列表项目被滑动时调用
     * 
     * @param src 正在被滑动的项目的ViewHolder
     * @param direction 滑动的方向，参见ItemTouchHelper.LEFT、ItemTouchHelper.RIGHT等
     */
    void onItemSwiped(RecyclerView.ViewHolder src, int direction);

    /**
     * 当列表项目被选中时调用
     * 
     * @param itemViewHolder 被选中项目的ViewHolder
     * @param actionState 触摸交互类型，参见ItemTouchHelper.ACTION_STATE_IDLE、
     *                   ItemTouchHelper.ACTION_STATE_SWIPE、
     *                   ItemTouchHelper.ACTION_STATE_DRAG等
     */
    void onItemSelected(RecyclerView.ViewHolder itemViewHolder, int actionState);
}
