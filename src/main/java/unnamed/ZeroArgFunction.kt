package unnamed

import kotlin.Function as FunctionBase

/**
 * A function type called with no arguments that returns R.
 */
public interface ZeroArgFunction<out R> : FunctionBase<R> {
    public operator fun invoke(): R
}
