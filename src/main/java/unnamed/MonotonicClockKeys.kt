package unnamed

import androidx.compose.runtime.MonotonicFrameClock
import kotlin.coroutines.CoroutineContext

/**
 * [CoroutineContext.Key] to obtain a [MonotonicFrameClock] from a coroutine context.
 */
val MonotonicFrameClock.Key: CoroutineContext.Key<*>
    get() {return MonotonicFrameClock.Key}
