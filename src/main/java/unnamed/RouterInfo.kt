package unnamed

/**
 * As a data class, equals, hashCode and copy cover all nine constructor fields.
 */
data class RouterInfo(
    // SSID（名称）
    val ssid: String,
    // 频率信息
    val frequencyInfo: BandUtils,

    // 网关IP
    val gateWayIp: String,
    // 当前网络信号强度等级
    val signalLevel: Int,
    // 信号值
    val signalVal: Int,
    // 局域网IP
    val intranetClientIp: String,
    // 广域网IP
    val extranetClientIp: String,
    // 当前信道
    val curChannel: Int,


    // 当前信道上的设备数
    val curChannelApCount: Int
)
