/*
 * Cancellable handle over a Deferred image load; disposed means the job is no longer active.
 */
package unnamed

import kotlinx.coroutines.Deferred

internal class JobDisposable(
    private val job: Deferred<ImageLoadResult>
) : CancellableHandle {

    override val continuation get() = job

    override fun dispose() {
        if (isDisposed) return
        job.cancel()
    }

    override val isDisposed get() = !job.isActive
}
