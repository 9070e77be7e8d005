/*
 * Lets a plain thread block until a coroutine finishes. resumeWith stores the outcome under this
 * object's monitor and wakes any waiters. awaitResult waits on the same monitor and then returns,
 * or rethrows the stored failure.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class BlockingContinuation : Continuation<Unit> {
    override val context: CoroutineContext get() = EmptyCoroutineContext

    /**
     * This is never cleared, so once it is set, every later awaitResult returns at once.
     */
    var result: Result<Unit>? = null

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            (this as Object).notifyAll()
        }
    }

    @Throws(InterruptedException::class)
    fun awaitResult(): Unit {
        synchronized(this) {
            while (true) {
                when (val result = this.result) {
                    null -> {
                        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                        (this as Object).wait()
                    }
                    else -> {
                        return result.getOrThrow() // throw up failure
                    }
                }
            }
        }
    }
}
