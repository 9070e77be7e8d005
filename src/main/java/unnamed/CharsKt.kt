/*
 * Converts between Int codes and Char values: charFromCode checks the range before converting, and
 * the code property reads a Char's numeric value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly
import kotlin.internal.IntrinsicConstEvaluation

@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@InlineOnly
public inline fun charFromCode(code: Int): Char {
    // Char.MAX_VALUE.code is 65535, so 65536 or -1 throw here instead of being truncated to 16
    // bits by toChar.
    if (code < 0 || code > Char.MAX_VALUE.code)
        throw IllegalArgumentException("Invalid Char code: $code")

    return code.toChar()
}

@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@InlineOnly
@IntrinsicConstEvaluation
public inline val Char.code: Int get() = this.toInt()
