/*
 * Declares a reified inline typeOf<T>() returning KType, whose shown body only throws when
 * executed.
 */
package unnamed

import kotlin.reflect.KType
import kotlin.SinceKotlin

/**
 * Placeholder body; always throws [UnsupportedOperationException].
 */
@SinceKotlin("1.6")
public inline fun <reified T> typeOf(): KType {
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
}
