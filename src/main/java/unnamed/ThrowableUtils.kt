/*
 * Static wrapper that attaches one throwable to another as suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.internal.HidesMembers

object ThrowableUtils {
    @SinceKotlin("1.1")
    @HidesMembers
    @JvmStatic
    public fun addSuppressed(exception: Throwable, suppressed: Throwable): Unit {
        // Appends suppressed to the exception's list of suppressed throwables.
        exception.addSuppressed(suppressed)
    }
}
