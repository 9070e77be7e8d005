package unnamed

/**
 * Traffic of one remote IP over an acceleration, summed from its TrafficRecords: the IP and its
 * hosts ("#"-joined), totals, the line it went through, and where the address is.
 */
class IpTrafficInfo {
    var ip: String? = null
    var hostString: String? = null
    var appName: String? = null
    var packageName: String? = null
    var accClbName: String? = null
    var totalSize: Long = 0
    var sendSize: Long = 0
    var totalCount: Int = 0
    var connectionCount: Int = 0
    var tags: List<String>? = null
    var country: String? = null
    var city: String? = null
    var isp: String? = null
    var region: String? = null
    var protocol: String? = null
    var asn: String? = null
    var source: String? = null
    var localPort: Int? = null
    var remotePort: Int? = null
    var networkType: String? = null
    var recordTime: Long? = null
    var duration: Long = 0
    var lossCount: Int = 0
    /** Index of the parallel channel the traffic went through (0 when not known). */
    var paralledIndex: Int = 0

    fun ip(): String? = ip

    fun appName(): String? = appName

    fun packageName(): String? = packageName

    fun protocol(): String? = protocol

    fun localPort(): Int? = localPort

    fun remotePort(): Int? = remotePort

    fun networkType(): String? = networkType

    fun recordTime(): Long? = recordTime

    fun totalTraffic(): Long = totalSize

    fun upBytes(): Long = sendSize

    fun downBytes(): Long = totalSize - sendSize

    fun packetCount(): Int = totalCount

    fun connectCount(): Int = connectionCount

    fun duration(): Long = duration

    fun lossCount(): Int = lossCount

    /** The hosts behind the IP, as hostString holds them. */
    fun domainList(): List<String>? = hostString?.split("#")?.filter { it.isNotEmpty() }

    override fun toString(): String {
        return "IpTrafficInfo(ip=$ip, hostString=$hostString, appName=$appName, totalSize=$totalSize, sendSize=$sendSize, totalCount=$totalCount, connectionCount=$connectionCount, accClbName=$accClbName)"
    }
}
