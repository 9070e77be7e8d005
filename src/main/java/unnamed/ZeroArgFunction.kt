/*
 * Function type with a single operator invoke that takes no arguments.
 */
package unnamed

import kotlin.Function

public interface ZeroArgFunction<out R> : Function<R> {
    public operator fun invoke(): R
}
