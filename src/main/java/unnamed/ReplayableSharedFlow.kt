package unnamed

public interface ReplayableSharedFlow<out T> : zu0<T> {
    /**
     * Returns Nothing, so collection never completes normally; it only ends by throwing.
     */
    override suspend fun collect(collector: av0<T>): Nothing

    public val replayCache: List<T>
}
