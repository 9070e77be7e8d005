/*
 * Posts delayed tasks through BaseScheduler; seconds become milliseconds as Long, so 5 gives 5000.
 */
package unnamed

object DelayScheduler : BaseScheduler() {

    fun scheduleSeconds(seconds: Int) {
        scheduleTask(getTaskId(), seconds * 1000L)
    }

    fun scheduleTask(taskId: Int, delayMs: Long) {
        postTask(delayMs, taskId)
    }
}
