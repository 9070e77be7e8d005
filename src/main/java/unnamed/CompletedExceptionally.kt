@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.JvmField
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.classSimpleName

/**
 * Class for an internal state of a job that had completed exceptionally, including cancellation.
 *
 * @param cause the exceptional completion cause.
 * @param handled the initial value of the handled flag.
 */
open class CompletedExceptionally(
    @JvmField val cause: Throwable,
    handled: Boolean = false
) {
    /**
     * Stored as 0 or 1 so the flag can be flipped with compare-and-set.
     */
    private val _handled = atomic(if (handled) 1 else 0)

    /**
     * Returns `true` if this instance was created as handled or was previously passed to [markHandled].
     * @see markHandled
     */
    val isHandled: Boolean get() = _handled.value != 0

    /**
     * Atomically set a flag that this exception was handled.
     * It returns `true` if the flag is set for the first time.
     *
     * @see isHandled
     */
    fun markHandled(): Boolean = _handled.compareAndSet(0, 1)

    override fun toString(): String = "$classSimpleName[$cause]"
}
