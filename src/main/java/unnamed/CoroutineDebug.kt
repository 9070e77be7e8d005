/*
 * Thin forwarding wrappers over the internal debug probes of kotlinx coroutines, reached by
 * suppressing visibility checks. Each call passes its continuation straight through and returns
 * the probe's result unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.debug.internal.DebugProbesImpl

object CoroutineDebug {

    fun <T> probeCreated(completion: Continuation<T>): Continuation<T> {
        return DebugProbesImpl.probeCoroutineCreated(completion)
    }

    fun probeResumed(continuation: Continuation<*>) {
        DebugProbesImpl.probeCoroutineResumed(continuation)
    }

    fun probeSuspended(continuation: Continuation<*>) {
        DebugProbesImpl.probeCoroutineSuspended(continuation)
    }
}
