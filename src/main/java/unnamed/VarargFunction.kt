/*
 * Function type that takes any number of untyped arguments and exposes its arity through
 * FunctionBase.
 */
package unnamed

import kotlin.Function
import kotlin.jvm.internal.FunctionBase

import kotlin.SinceKotlin

@SinceKotlin("1.3")
public interface VarargFunction<out R> : Function<R>, FunctionBase<R> {
    public operator fun invoke(vararg args: Any?): R

    override val arity: Int
}
