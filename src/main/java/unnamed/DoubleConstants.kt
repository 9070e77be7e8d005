package unnamed

import kotlin.SinceKotlin

/**
 * kotlin.Double 的领域常量
 */
public object DoubleConstants {
    /**
     * 浮点类型[Double]符合IEEE 754标准。这确定了可以用这种类型精确表示的最小正数。
     */
    @SinceKotlin("1.4")
    public const val MIN_VALUE: Double = 4.9E-324

    /**
     * 浮点类型[Double]符合IEEE 754标准。这确定了可以用这种类型表示的最大正有限数。
     */
    @SinceKotlin("1.4")
    public const val MAX_VALUE: Double = 1.7976931348623157E+308

    /**
     * 可以用[Double]表示的最小正数。
     */
    public inline val minValue: Double get() = Double.MIN_VALUE

    /**
     * 可以用[Double]表示的最大正有限数。
     */
    public inline val maxValue: Double get() = Double.MAX_VALUE

    /**
     * 表示一个正无穷值的常数[Double].
     */
    @SinceKotlin("1.4")
    public const val POSITIVE_INFINITY: Double = kotlin.Double.POSITIVE_INFINITY

    /**
     * 正无穷值[Double].
     */
    public inline val positiveInfinity: Double get() = Double.POSITIVE_INFINITY

    /**
     * 表示负无穷大值的常数[Double].
     */
    @SinceKotlin("1.4")
    public const val NEGATIVE_INFINITY: Double = kotlin.Double.NEGATIVE_INFINITY

    /**
     * 负无穷值[Double].
     */
    public inline val negativeInfinity: Double get() = Double.NEGATIVE_INFINITY

    /**
     * 非数字值的常量[Double].
     */
    @SinceKotlin("1.4")
    public const val NAN: Double = kotlin.Double.NaN

    /**
     * 非数字值[Double].
     */
    public inline val nan: Double get() = Double.NaN

    /**
     * A size in bytes of `Double` values.
     */
    @SinceKotlin("1.4")
    public const val SIZE_BYTES: Int = 8

    /**
     * The number of bits used to represent an instance of [Double] in a binary form.
     */
    @SinceKotlin("1.4")
    public const val SIZE_BITS: Int = 64

}
