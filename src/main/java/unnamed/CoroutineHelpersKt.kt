/*
 * Forwards a completion continuation to the created-coroutine probe and returns the probe's
 * result.
 */
package unnamed

import kotlin.coroutines.Continuation

public fun <T : Any?> probeCreated(completion: Continuation<T>): Continuation<T> {
    return probeCoroutineCreated(completion)
}
