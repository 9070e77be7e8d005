/*
 * Private inline conversions from each signed integer type to UByte. Each keeps only the low eight
 * bits, and wider types are first narrowed with toByte, e.g. 300 becomes 44. The Suppress lets the
 * file use the internal InlineOnly annotation and the internal UByte constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Byte.toUByte(): UByte =
    UByte(this)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Short.toUByte(): UByte =
    UByte(this.toByte())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Int.toUByte(): UByte =
    UByte(this.toByte())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Long.toUByte(): UByte =
    UByte(this.toByte())
