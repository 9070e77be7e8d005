package unnamed

/**
 * 可取消的操作句柄接口
 */
interface CancellableHandle {
    /**
     * 取消当前操作
     */
    fun dispose()
    
    /**
     * 检查是否已取消
     * @return true 表示操作已取消
     */
    val isDisposed: Boolean

    /**
     * 获取内部的 continuation
     */
    val continuation: kotlinx.coroutines.Deferred<ImageLoadResult>
}
