package unnamed

/**
 * The network figures of the media page while accelerating, already formatted for display:
 * latency ("35ms"), download and upload ("80%"); "--" while unknown.
 */
data class NetworkStats(
    val latency: String = "--",
    val download: String = "--",
    val upload: String = "--",
)
