/*
 * Provides no-op coroutine debug probes: the creation probe returns the given continuation
 * unchanged, and the resume and suspend probes do nothing.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation

@SinceKotlin("1.3")
internal fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> = completion

@SinceKotlin("1.3")
internal fun probeCoroutineResumed(frame: Continuation<*>): Unit {}

@SinceKotlin("1.3")
internal fun probeCoroutineSuspended(frame: Continuation<*>): Unit {}
