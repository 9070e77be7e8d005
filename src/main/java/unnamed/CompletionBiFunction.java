/*
 * Adapts a future's completion callback so that it cancels a coroutine Job, and always returns
 * Unit.
 */
package unnamed;

import java.util.function.BiFunction;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlinx.coroutines.ExceptionsKt;
import kotlinx.coroutines.Job;

public final class CompletionBiFunction implements BiFunction {

    public final Job continuation;

    public CompletionBiFunction(Job continuation) {
        this.continuation = continuation;
    }

    /**
     * Runs on either outcome and ignores the value: on success the job is still cancelled, with a
     * null cause.
     */
    @Override
    public final Object apply(Object value, Object throwable) {
        // A failed future cancels the job; a plain failure is wrapped in a CancellationException.
        CancellationException cause = null;
        if (throwable != null) {
            cause = throwable instanceof CancellationException ? (CancellationException) throwable
                    : ExceptionsKt.CancellationException("CompletableFuture was completed exceptionally", (Throwable) throwable);
        }
        continuation.cancel(cause);
        return Unit.INSTANCE;
    }
}
