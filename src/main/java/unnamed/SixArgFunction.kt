package unnamed

import kotlin.Function

/**
 * R is covariant, so an implementation can be used where a supertype result is expected.
 */
interface SixArgFunction<P1, P2, P3, P4, P5, P6, out R> : Function<R> {
    /** Invokes the function with the given six arguments and returns its result. */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6): R
}
