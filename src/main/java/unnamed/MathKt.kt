package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.2") public fun Double.roundToInt(): Int = MathJvm.roundToInt(this)
@SinceKotlin("1.2") public fun Float.roundToInt(): Int = MathJvm.roundToInt(this)
@SinceKotlin("1.2") public fun Double.roundToLong(): Long = MathJvm.roundToLong(this)
@SinceKotlin("1.2") public fun Float.roundToLong(): Long = MathJvm.roundToLong(this)
public fun Int.absoluteValue(): Int = MathJvm.abs(this)
public fun Long.absoluteValue(): Long = MathJvm.abs(this)
/**
 * Closest Double values to pi and Euler's number; more digits would not change the stored value.
 */
public const val pi: Double = 3.141592653589793
public const val E: Double = 2.718281828459045
