package unnamed

import kotlin.SinceKotlin

/**
 * MAX_LONG in hex has the sign bit clear and all 63 lower bits set, equal to Long.MAX_VALUE.
 * BITS_PER_LONG is 8 × BITS_PER_BYTE.
 */
object NumberLimits {
    /**
     * A constant holding the minimum value a Long can have, -2^63.
     */
    const val MIN_LONG: Long = Long.MIN_VALUE

    /**
     * A constant holding the maximum value an Long can have, 2^63 - 1.
     */
    const val MAX_LONG: Long = 0x7FFFFFFFFFFFFFFF

    /**
     * A constant holding the number of bits used to represent a byte in two's complement binary form.
     */
    @SinceKotlin("1.3")
    const val BITS_PER_BYTE = 8

    /**
     * A constant holding the number of bits used to represent an Long in two's complement binary form.
     */
    @SinceKotlin("1.3")
    const val BITS_PER_LONG = 64
}
