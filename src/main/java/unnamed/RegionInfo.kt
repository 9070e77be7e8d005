/*
 * Describes one region entry: identifiers, name and icon, latency as text and number, recommend
 * flag, speed-test address.
 */
package unnamed

data class RegionInfo(
    val clbKey: String,
    val dstId: Int = 0,
    val dstName: String,
    val flagEmoji: String = "",
    val iconUrl: String = "",
    val latency: String,
    val latencyValue: Int,
    val isRecommend: Boolean = false,
    val speedIp: String = "",
    val speedPort: Int = 0
)
