/*
 * Signed-to-ULong conversions that build each result from a raw 64-bit Long pattern. The
 * file-level Suppress allows calls to the internal ULong constructor and InlineOnly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly

/**
 * Sign-extends first, so (-1).toByte() gives ULong.MAX_VALUE, 18446744073709551615.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Byte.toULong(): ULong = ULong(toLong())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Short.toULong(): ULong = ULong(toLong())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Int.toULong(): ULong = ULong(toLong())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Long.toULong(): ULong = ULong(this)

/**
 * Widens to Double, so Float and Double share the same conversion rule in doubleToULong.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Float.toULong(): ULong = ULong(doubleToULong(this.toDouble()).data)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Double.toULong(): ULong = ULong(doubleToULong(this).data)
