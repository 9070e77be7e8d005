/*
 * Holds six static methods with empty bodies, which callers can invoke with no effect.
 */
package unnamed

import kotlin.SinceKotlin

/**
 * Internal, so only reachable within its module; JvmStatic makes each method a plain static call
 * from Java.
 */
internal object Placeholders {
    /**
     * Does nothing.
     */
    @SinceKotlin("1.1")
    @JvmStatic
    public fun noOp1() {}

    /**
     * Does nothing.
     */
    @SinceKotlin("1.1")
    @JvmStatic
    public fun noOp2() {}

    /**
     * Does nothing.
     */
    @SinceKotlin("1.1")
    @JvmStatic
    public fun noOp3() {}

    /**
     * Does nothing.
     */
    @SinceKotlin("1.1")
    @JvmStatic
    public fun noOp4() {}

    /**
     * Does nothing.
     */
    @SinceKotlin("1.1")
    @JvmStatic
    public fun noOp5() {}

    /**
     * Does nothing.
     */
    @SinceKotlin("1.1")
    @JvmStatic
    public fun noOp6() {}
}
