package unnamed;

import j$.util.function.BiFunction$_CC;

import java.util.function.BiFunction;
import java.util.function.Function;

import kotlinx.coroutines.future.FutureKt;

public final class FutureCompletionFunction implements BiFunction
{
    public final BinaryFunction continuation;
    
    public FutureCompletionFunction(final BinaryFunction continuation) {
        this.continuation = continuation;
    }

    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }
    
    /**
     * The second argument is cast to Throwable. Null passes the cast, and any other non-Throwable
     * type throws ClassCastException.
     */
    @Override
    public final Object apply(final Object o, final Object o2) {
        return FutureKt.a(this.continuation, o, (Throwable)o2);
    }
}
