package unnamed

import kotlin.Function

/**
 * Two-argument variant; R is the same result type given to Function.
 */
interface BinaryFunction<P1, P2, R> : Function<R> {
    fun invoke(p1: P1, p2: P2): R
}
