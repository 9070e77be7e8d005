/*
 * A Flow whose collect never returns normally, typed Nothing, and which also exposes its
 * replayCache values.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public interface ReplayableSharedFlow<out T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>): Nothing

    public val replayCache: List<T>
}
