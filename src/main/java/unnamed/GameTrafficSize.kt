package unnamed

/**
 * Bytes sent and received during an acceleration: all of it, and the TCP and UDP parts.
 */
class GameTrafficSize {
    var total: Long = 0
    var tcp: Long = 0
    var udp: Long = 0

    fun totalSize(): Long = total

    /** The Wi-Fi and mobile figures of the summary pages: the tcp and udp parts, as the summary report reads them. */
    fun wifiSize(): Long = tcp

    fun cellSize(): Long = udp

    override fun toString(): String = "GameTrafficSize(total=$total, tcp=$tcp, udp=$udp)"
}
