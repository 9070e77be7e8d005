package unnamed

import kotlin.Function as BaseFunction

/**
 * Two-argument variant; R is the same result type given to BaseFunction.
 */
interface BinaryFunction<P1, P2, R> : BaseFunction<R> {
    fun invoke(p1: P1, p2: P2): R
}
