package unnamed

/**
 * 进度追踪器接口
 */
interface ProgressTracker {

    /** 当前进度计数 */
    fun getCount(): Int

    /** 重置计数 */
    fun reset()
}
