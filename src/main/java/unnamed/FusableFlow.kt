package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow

/**
 * Defaults fuse nothing extra: empty context, and suspend on overflow. Callers override only what
 * they fuse.
 */
@InternalCoroutinesApi
interface FusableFlow<T> : Flow<T> {
    /**
     * Fuses the given [context], [capacity] and [onBufferOverflow] parameters with the flow.
     */
    fun fuse(
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = -3,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): Flow<T>
}
