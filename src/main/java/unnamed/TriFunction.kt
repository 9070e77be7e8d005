/*
 * Function type that takes three arguments and is called with invoke syntax.
 */
package unnamed

interface TriFunction<P1, P2, P3, R>: Function<R> {
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3): R
}
