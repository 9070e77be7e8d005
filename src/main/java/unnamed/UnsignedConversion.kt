@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental

/**
 * Converts this [Byte] to a [UInt].
 */
@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Byte.toUIntExact(): UInt {
    // Sign-extends, so (-1).toByte() becomes UInt.MAX_VALUE.
    val from = this
    return UInt(from.toUInt().data)
}

/**
 * Converts this [Double] to a [UInt].
 */
@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Double.toUIntExact(): UInt {
    val from = this
    // Saturates: NaN and negative values give 0u, and values above UInt.MAX_VALUE give
    // UInt.MAX_VALUE.
    return UInt(from.toUInt().data)
}

/**
 * Converts this [Float] to a [UInt].
 */
@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Float.toUIntExact(): UInt {
    val from = this
    return UInt(from.toUInt().data)
}

/**
 * Converts this [Int] to a [UInt].
 */
@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Int.toUIntExact(): UInt {
    val from = this
    // Keeps the same bits, so -1 becomes 4294967295u.
    return UInt(from.toUInt().data)
}

/**
 * Converts this [Long] to a [UInt], keeping its lower 32 bits.
 */
@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Long.toUIntExact(): UInt {
    val from = this
    // Truncates through Int, for example 0x1_0000_0005L gives 5u.
    return UInt(from.toInt().toUInt().data)
}

/**
 * Converts this [Short] to a [UInt].
 */
@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Short.toUIntExact(): UInt {
    val from = this
    // Sign-extends like the Byte version.
    return UInt(from.toUInt().data)
}
