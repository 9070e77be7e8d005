package unnamed

import kotlin.SinceKotlin

public object UShortCompanion {
    /** A constant holding the minimum value an instance of [Short] can have. */
    public const val MIN_VALUE: Short = -32768

    /** A constant holding the maximum value an instance of [Short] can have. */
    public const val MAX_VALUE: Short = 32767

    /** The number of bytes used to represent an instance of [Short] in a binary form. */
    @SinceKotlin("1.3")
    public const val SIZE_BYTES: Int = 2

    /** The number of bits used to represent an instance of [Short] in a binary form. */
    @SinceKotlin("1.3")
    public const val SIZE_BITS: Int = 16
}
