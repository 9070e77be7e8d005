@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

/**
 * If `this` value is `null`, `0` is returned, otherwise its hash code
 * is returned.
 */
@SinceKotlin("1.3")
@InlineOnly
private inline fun Any?.nullableHashCode(): Int = this?.hashCode() ?: 0
