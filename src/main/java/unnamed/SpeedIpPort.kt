package unnamed

/**
 * A speed-test server address: host or IP, and port.
 */
data class SpeedIpPort(
    val ip: String,
    val port: Int
)
