package unnamed

/**
 * 单个 Ping 包的延迟
 *
 * @param ip 目标 IP
 * @param delay 延迟 (ms)，丢包时为 -1
 */
data class PingInfo(
    val ip: String,
    val delay: Int
)
