package unnamed

/**
 * The server's clock ("baseSvr" getSvrTm): timestamp in milliseconds.
 */
data class ServerTime(
    var timestamp: Long = 0L
)
