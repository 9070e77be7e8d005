package unnamed

import kotlin.SinceKotlin

/**
 * Constants relating to the [Float] type.
 */
public object FloatLimits {
    /**
     * A constant holding the smallest *positive* nonzero value of Float.
     */
    @SinceKotlin("1.4")
    public const val MIN_VALUE: Float = Float.MIN_VALUE

    /**
     * A constant holding the largest positive finite value of Float.
     */
    @SinceKotlin("1.4")
    public const val MAX_VALUE: Float = Float.MAX_VALUE

    /**
     * A constant holding the positive infinity value of Float.
     */
    @SinceKotlin("1.4")
    public const val POSITIVE_INFINITY: Float = Float.POSITIVE_INFINITY

    /**
     * A constant holding the negative infinity value of Float.
     */
    @SinceKotlin("1.4")
    public const val NEGATIVE_INFINITY: Float = Float.NEGATIVE_INFINITY

    /**
     * A constant holding the Not-a-Number value of Float.
     */
    @SinceKotlin("1.4")
    public const val NaN: Float = Float.NaN

    /**
     * The number of bytes used to represent an instance of Float in a binary form.
     */
    @SinceKotlin("1.4")
    public const val SIZE_BYTES: Int = 4

    /**
     * The number of bits used to represent an instance of Float in a binary form.
     */
    @SinceKotlin("1.4")
    public const val SIZE_BITS: Int = 32

    /**
     * Getter copies of the constants above. Like MIN_VALUE, this is the smallest positive Float,
     * not the most negative; use -maxValue for that.
     */
    inline val minValue: Float
        get() = Float.MIN_VALUE

    inline val maxValue: Float
        get() = Float.MAX_VALUE

    inline val positiveInfinity: Float
        get() = Float.POSITIVE_INFINITY

    inline val negativeInfinity: Float
        get() = Float.NEGATIVE_INFINITY

    /**
     * NaN is unequal to every value, itself included, so test with isNaN rather than ==.
     */
    inline val naN: Float
        get() = Float.NaN

}
