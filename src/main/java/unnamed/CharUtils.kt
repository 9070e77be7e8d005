package unnamed

import kotlin.SinceKotlin

object CharUtils {
    /**
     * Bounds of a UTF-16 code unit, 0 to 0xFFFF.
     */
    const val MIN_CHAR: Char = 0.toChar()
    const val MAX_CHAR: Char = 65535.toChar()
    /**
     * High surrogates span 0xD800–0xDBFF and low ones 0xDC00–0xDFFF. Together they form the full
     * surrogate block.
     */
    const val MIN_HIGH_SURROGATE: Char = 55296.toChar()
    const val MAX_HIGH_SURROGATE: Char = 56319.toChar()
    const val MIN_LOW_SURROGATE: Char = 56320.toChar()
    const val MAX_LOW_SURROGATE: Char = 57343.toChar()
    const val MIN_SURROGATE: Char = MIN_HIGH_SURROGATE
    const val MAX_SURROGATE: Char = MAX_LOW_SURROGATE
    /**
     * 2 is the smallest radix accepted, and 16 is hexadecimal.
     */
    const val MIN_RADIX: Int = 2
    const val HEX_RADIX: Int = 16

    // Empty marker that only carries the @SinceKotlin annotation.
    @SinceKotlin("1.3")
    @JvmStatic
    fun minCharMarker()
    {
    }

    // Empty marker that only carries the @SinceKotlin annotation.
    @SinceKotlin("1.3")
    @JvmStatic
    fun maxCharMarker()
    {
    }

    // Empty marker that only carries the @SinceKotlin annotation.
    @SinceKotlin("1.3")
    @JvmStatic
    fun minRadixMarker()
    {
    }

    // Empty marker that only carries the @SinceKotlin annotation.
    @SinceKotlin("1.3")
    @JvmStatic
    fun hexRadixMarker()
    {
    }
}
