/*
 * Performs unsigned division and remainder on Int and Long bit patterns through static methods
 * that delegate to the Java unsigned helpers; a zero divisor throws ArithmeticException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

class UnsignedMathKt private constructor() {
    companion object {
        /**
         * Example: v1 = -1 is read as 4294967295, so dividing it by 2 gives 2147483647.
         */
        @SinceKotlin("1.5")
        @WasExperimental(ExperimentalUnsignedTypes::class)
        @JvmStatic
        public fun uintDivide(v1: Int, v2: Int): Int =
            Integer.divideUnsigned(v1, v2)

        /**
         * Example: -1 is read as 4294967295, which leaves a remainder of 5 when divided by 10.
         */
        @SinceKotlin("1.5")
        @WasExperimental(ExperimentalUnsignedTypes::class)
        @JvmStatic
        public fun uintRemainder(v1: Int, v2: Int): Int =
            Integer.remainderUnsigned(v1, v2)

        @WasExperimental(ExperimentalUnsignedTypes::class)
        @SinceKotlin("1.5")
        @JvmStatic
        public fun ulongDivide(v1: Long, v2: Long): Long =
            java.lang.Long.divideUnsigned(v1, v2)

        @WasExperimental(ExperimentalUnsignedTypes::class)
        @SinceKotlin("1.5")
        @JvmStatic
        public fun ulongRemainder(v1: Long, v2: Long): Long =
            java.lang.Long.remainderUnsigned(v1, v2)
    }
}
