@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.view.View
import coil.util.requestManager
import kotlinx.coroutines.Deferred as o

class ViewDisposable(
    private val view: View,
    job: o<out ImageLoadResult>,
) : CancellableHandle {

    @Volatile
    private var job: o<out ImageLoadResult> = job

    /**
     * Unchecked cast that widens the stored projection to the declared type.
     */
    override val continuation: o<ImageLoadResult>
        get() = job as o<ImageLoadResult>

    fun setJob(job: o<out ImageLoadResult>) {
        this.job = job
    }

    override fun dispose() {
        // Asks the view's request manager first, so repeated calls dispose only once.
        if (isDisposed) return
        view.requestManager.dispose()
    }

    override val isDisposed: Boolean
        get() = view.requestManager.isDisposed(this)
}
