package unnamed

import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand

/**
 * 当前连接的 WiFi 信息（网络诊断页展示用）
 *
 * @param ssid WiFi 名称
 * @param ipAddress 本机在该 WiFi 下的 IP
 * @param rssi 信号强度 (dBm)
 * @param channel 信道
 * @param band 频段
 * @param bssid 路由器 MAC
 * @param linkSpeedMbps 连接速率 (Mbps)
 * @param frequency 频率 (MHz)
 * @param iconRes 路由器厂商图标，0 表示默认图标
 * @param wifiStandard WiFi 标准（android.net.wifi.ScanResult.WIFI_STANDARD_*），0 表示未知
 */
data class CurrentWifiInfo(
    val ssid: String = "",
    val ipAddress: String = "",
    val rssi: Int = 0,
    val channel: Int = 0,
    val band: FrequencyBand = FrequencyBand.BAND_2_4G,
    val bssid: String = "",
    val linkSpeedMbps: Int = 0,
    val frequency: Int = 0,
    val iconRes: Int = 0,
    val wifiStandard: Int = 0
) {
    /** 信号强度 (dBm) */
    val signalStrength: Int
        get() = rssi

    /** 信号强度文案，未取到信号时为 "--" */
    val signalText: String
        get() = if (rssi == 0) "--" else "${rssi}dBm"

    /** 频段文案，未取到频率时为 "--" */
    val bandText: String
        get() = if (frequency <= 0) "--" else band.displayName

    /** 信噪比 (dB)：以 -95dBm 作为底噪估算，未取到信号时为 0 */
    fun snr(): Int = if (rssi == 0) 0 else rssi - NOISE_FLOOR_DBM

    /** 信号星级 1 ~ 5 */
    fun starRating(): Int = when {
        rssi == 0 -> 1
        rssi >= -50 -> 5
        rssi >= -60 -> 4
        rssi >= -70 -> 3
        rssi >= -80 -> 2
        else -> 1
    }

    /** WiFi 标准名称，如 "WiFi 6"，未知时为 "未知" */
    fun standard(): String = when (wifiStandard) {
        1 -> "802.11a/b/g"
        4 -> "WiFi 4"
        5 -> "WiFi 5"
        6 -> "WiFi 6"
        7 -> "802.11ad"
        8 -> "WiFi 7"
        else -> "未知"
    }

    private companion object {
        const val NOISE_FLOOR_DBM = -95
    }
}
