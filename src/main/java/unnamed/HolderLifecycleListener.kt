package unnamed

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 生命周期回调接口
 */
interface HolderLifecycleListener {

    /**
     * Holder绑定到窗口时触发
     * @param holder 当前Holder实例
     */
    fun onHolderAttached(holder: BaseViewHolder)

    /**
     * Holder从窗口解绑时触发
     * @param holder 当前Holder实例
     */
    fun onHolderDetached(holder: BaseViewHolder)
}
