/*
 * Adapts a two-argument continuation to a raw BiFunction, passing the first argument through
 * unchanged and casting the second to Throwable, in the shape of a (result, error) completion
 * callback.
 */
package unnamed;

import java.util.function.BiFunction;
import java.util.function.Function;


public final class FutureCompletionFunction implements BiFunction
{
    public final BinaryFunction continuation;
    
    public FutureCompletionFunction(final BinaryFunction continuation) {
        this.continuation = continuation;
    }

    public BiFunction andThen(Function function) {
        return BiFunction.super.andThen(function);
    }
    
    @Override
    public final Object apply(final Object o, final Object o2) {
        // A second argument that is not a Throwable throws ClassCastException here; null passes
        // through the cast.
        return this.continuation.invoke(o, (Throwable)o2);
    }
}
