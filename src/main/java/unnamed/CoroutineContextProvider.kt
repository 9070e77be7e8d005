package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Supplies the [CoroutineContext] to run work in.
 */
public interface CoroutineContextProvider {
    /**
     * Implementations decide which context the caller's work runs in.
     */
    public val coroutineContext: CoroutineContext
}
