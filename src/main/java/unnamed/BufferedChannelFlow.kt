/*
 * Wraps an upstream flow in the coroutines library's internal channel-flow operator, so that
 * buffer and context operators applied later fuse into a single channel. Plain collection passes
 * straight through to the upstream flow. The suppressions are what let this file extend those
 * internal types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BufferedChannelFlow<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3, // optional channel: no buffer was requested
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {
    /**
     * Fusion calls this with the already merged context, capacity and overflow settings. It
     * returns a new instance over the same upstream flow.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> {
        return BufferedChannelFlow(flow, context, capacity, onBufferOverflow)
    }

    override fun dropChannelOperators(): Flow<T> = flow

    /**
     * Used when no extra channel is needed, so items reach the collector directly, with no
     * buffering.
     */
    override suspend fun flowCollect(collector: FlowCollector<T>) = flow.collect(collector)

}
