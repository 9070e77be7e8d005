/*
 * Wraps the kotlin.math rounding and absolute-value functions as extensions under local names and
 * defines two Double constants.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.math.abs
import kotlin.math.roundToInt as mathRoundToInt
import kotlin.math.roundToLong as mathRoundToLong

/**
 * Ties round toward positive infinity, so 2.5 gives 3 and -2.5 gives -2, while NaN throws.
 */
@SinceKotlin("1.2") public fun Double.roundToInt(): Int = this.mathRoundToInt()
@SinceKotlin("1.2") public fun Float.roundToInt(): Int = this.mathRoundToInt()
@SinceKotlin("1.2") public fun Double.roundToLong(): Long = this.mathRoundToLong()
@SinceKotlin("1.2") public fun Float.roundToLong(): Long = this.mathRoundToLong()
public fun Int.absoluteValue(): Int = abs(this)
public fun Long.absoluteValue(): Long = abs(this)
public const val pi: Double = 3.141592653589793
public const val E: Double = 2.718281828459045
