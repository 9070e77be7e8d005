package unnamed;

import java.util.function.BiFunction;

import kotlinx.coroutines.future.FutureKt;

/**
 * Hands a completion's value and failure, in that order, to FutureKt.b with the held continuation.
 * The second argument must be a Throwable or null.
 */
public final class CompletionBiFunction implements BiFunction {

    public final kotlinx.coroutines.b0 continuation;

    public CompletionBiFunction(kotlinx.coroutines.b0 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object apply(Object value, Object throwable) {
        return FutureKt.b(continuation, value, (Throwable) throwable);
    }
}
