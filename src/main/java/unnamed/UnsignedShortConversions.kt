/*
 * Converts Byte, Int, Long and Short values to UShort by keeping their low 16 bits. Every
 * converter is private and inline-only, so none can be called from outside this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly

public object UnsignedShortConversions {
    /**
     * The byte is sign-extended first, so -1 becomes 65535.
     */
    @SinceKotlin("1.5")
    @WasExperimental(ExperimentalUnsignedTypes::class)
    @InlineOnly
    private inline fun byteToUShort(value: Byte): UShort =
        UShort(value.toShort())

    /**
     * Higher bits are dropped: 65537 truncates to 1.
     */
    @SinceKotlin("1.5")
    @WasExperimental(ExperimentalUnsignedTypes::class)
    @InlineOnly
    private inline fun intToUShort(value: Int): UShort =
        UShort(value.toShort())

    @SinceKotlin("1.5")
    @WasExperimental(ExperimentalUnsignedTypes::class)
    @InlineOnly
    private inline fun longToUShort(value: Long): UShort =
        UShort(value.toShort())

    /** Converts this [Short] value to [UShort]. */
    @SinceKotlin("1.5")
    @WasExperimental(ExperimentalUnsignedTypes::class)
    @InlineOnly
    private inline fun shortToUShort(value: Short): UShort =
        UShort(value)
}
