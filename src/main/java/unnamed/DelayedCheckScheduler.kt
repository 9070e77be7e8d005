/*
 * Debounces one delayed check on the main thread: scheduling replaces any earlier pending check,
 * and the new one runs after one second unless it is cancelled or forced to run at once. The
 * single pending Runnable is the only state the methods share, and it is cleared before the action
 * runs.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 延迟检查调度器
 * 整合所有 runnable 相关逻辑
 */
class DelayedCheckScheduler {

    companion object {
        private const val TAG = "PREDL:::DelayedCheckScheduler:::"
        private const val DELAY_MS = 1000L
    }

    private val handler = Handler(Looper.getMainLooper())
    private var pendingCheck: Runnable? = null

    /**
     * 取消待执行的检查
     */
    fun cancelPendingCheck() {
        pendingCheck?.let {
            LogHelper.logDebug("$TAG cancelling pending check")
            handler.removeCallbacks(it)
            pendingCheck = null
        }
    }

    /**
     * 立即执行待执行的检查（不等待延迟）
     */
    fun runPendingCheckNow() {
        pendingCheck?.let {
            LogHelper.logDebug("$TAG executing pending check immediately")
            handler.removeCallbacks(it)
            // The callback is removed and the slot cleared before running, so the same action
            // cannot also fire later from the handler queue.
            pendingCheck = null
            it.run()
        }
    }

    /**
     * 检查是否有待执行的检查
     */
    fun hasPendingCheck(): Boolean = pendingCheck != null

    /**
     * 调度延迟检查（延迟1秒）
     * @param action 要执行的检查
     */
    fun scheduleCheck(action: () -> Unit) {
        LogHelper.logDebug("$TAG scheduling delayed check")
        cancelPendingCheck()

        pendingCheck = Runnable { executeDelayedAction(action) }
        handler.postDelayed(pendingCheck!!, DELAY_MS)

        LogHelper.logDebug("$TAG check scheduled in ${DELAY_MS}ms")
    }

    /**
     * 执行延迟操作
     */
    private fun executeDelayedAction(action: () -> Unit) {
        LogHelper.logDebug("$TAG executing delayed check")
        // The slot is cleared first, so hasPendingCheck reads false inside the action, and an
        // action that calls scheduleCheck keeps its new check.
        pendingCheck = null
        action()
    }
}
