/*
 * Ties an image-load job to a View, handing disposal and the disposed check to the view's request
 * manager. setJob replaces the tracked job; the volatile field lets other threads reading
 * continuation see the latest one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.view.View
import coil.util.requestManager
import kotlinx.coroutines.Deferred

class ViewDisposable(
    private val view: View,
    job: Deferred<out ImageLoadResult>,
) : CancellableHandle {

    @Volatile
    private var job: Deferred<out ImageLoadResult> = job

    override val continuation: Deferred<ImageLoadResult>
        get() = job as Deferred<ImageLoadResult>

    fun setJob(job: Deferred<out ImageLoadResult>) {
        this.job = job
    }

    override fun dispose() {
        if (isDisposed) return
        view.requestManager.dispose()
    }

    override val isDisposed: Boolean
        get() = view.requestManager.isDisposed(this)
}
