package unnamed

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import coil.size.Size

/**
 * The size-based check is meant for the main thread and the other for a worker thread.
 */
interface HardwarePolicy {
    /** Determines if the request should use hardware based on [size], the dimensions to load this image. */
    @MainThread
    fun allowHardwareMainThread(size: Size): Boolean

    /** Determines if the request should use hardware. */
    @WorkerThread
    fun allowHardwareWorkerThread(): Boolean
}
