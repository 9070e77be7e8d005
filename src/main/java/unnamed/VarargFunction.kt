package unnamed

import kotlin.Function as FunctionBase
import kotlin.jvm.internal.FunctionBase as FunctionWithArity

import kotlin.SinceKotlin

/**
 * Takes any number of arguments as one vararg array; arity is reported separately.
 */
@SinceKotlin("1.3")
public interface VarargFunction<out R> : FunctionBase<R>, FunctionWithArity<R> {
    public operator fun invoke(vararg args: Any?): R

    override val arity: Int
}
