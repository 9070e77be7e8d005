package unnamed

/**
 * 信道页热点列表中的一行
 *
 * @param channelName 热点名称
 * @param macAddress BSSID
 * @param signal 信号强度 (dBm)
 * @param frequency 频率 (MHz)
 * @param channelNum 信道号
 * @param isCurrent 是否为当前连接的热点
 * @param color 高亮色，0 表示不高亮
 */
data class ApInfo(
    val channelName: String,
    val macAddress: String,
    val signal: Int,
    val frequency: Int,
    val channelNum: Int,
    val isCurrent: Boolean,
    val color: Int = 0
) {
    val channel: Int
        get() = channelNum
}
