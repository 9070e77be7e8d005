/*
 * Closing a task context resets its tracker, and ignoreTaskContext does nothing with its holder.
 */
package unnamed

public fun closeTaskContext(tracker: ProgressTracker) {
    tracker.reset()
}

internal val TaskContextHolder.taskContext: ProgressTracker
    get() = taskContext

internal fun ignoreTaskContext(holder: TaskContextHolder) {
    // No-op.
}
