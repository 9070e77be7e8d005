@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package unnamed

import kotlinx.coroutines.AbstractTimeSource
import java.util.concurrent.locks.LockSupport

/**
 * Null means every hook falls back to the system clock, LockSupport, or the unwrapped block.
 */
@PublishedApi
internal var tracker: AbstractTimeSource? = null

/**
 * Installs a custom tracker that the hooks below forward to.
 */
fun installTracker(listener: AbstractTimeSource?) {
    // Passing null removes the tracker and restores the plain system calls.
    tracker = listener
}

/**
 * Returns the current time in milliseconds, using the installed tracker if any.
 */
public inline fun trackedTimeMillis(): Long {
    // These helpers are inline and reach the tracker directly. The public one needs it marked
    // @PublishedApi to be usable from other modules.
    return tracker?.currentTimeMillis() ?: System.currentTimeMillis()
}

/**
 * Returns the current nano time, using the installed tracker if any.
 */
internal inline fun trackedNanoTime(): Long {
    return tracker?.nanoTime() ?: System.nanoTime()
}

/**
 * Parks through the installed tracker, or with `LockSupport.parkNanos` if none is installed.
 */
internal inline fun trackedParkNanos(blocker: Any, nanos: Long) {
    tracker?.parkNanos(blocker, nanos) ?: LockSupport.parkNanos(blocker, nanos)
}

/**
 * Calls [AbstractTimeSource.trackTask] on the installed tracker, if any.
 */
private inline fun onTaskStart() {
    tracker?.trackTask()
}

/**
 * Calls [AbstractTimeSource.unTrackTask] on the installed tracker, if any.
 */
private inline fun onTaskEnd() {
    tracker?.unTrackTask()
}

/**
 * Calls [AbstractTimeSource.registerTimeLoopThread] on the installed tracker, if any.
 */
private inline fun onTaskYield() {
    tracker?.registerTimeLoopThread()
}

/**
 * Unparks through the installed tracker, or with `LockSupport.unpark` if none is installed.
 */
internal inline fun trackedUnpark(thread: Thread) {
    tracker?.unpark(thread) ?: LockSupport.unpark(thread)
}

/**
 * Calls [AbstractTimeSource.unregisterTimeLoopThread] on the installed tracker, if any.
 */
private inline fun onTaskResume() {
    tracker?.unregisterTimeLoopThread()
}

/**
 * Returns the tracker's wrapper for [block], or [block] itself if there is none.
 */
internal inline fun wrapRunnable(block: Runnable): Runnable {
    // With no tracker, the same Runnable instance is returned.
    return tracker?.wrapTask(block) ?: block
}
