package unnamed

import android.net.wifi.WifiManager

/**
 * 本机在当前 WiFi 下的 IPv4 地址，未连接或未分配地址时为空串
 */
@Suppress("DEPRECATION")
fun WifiManager.getIpAddress(): String {
    val address = connectionInfo?.ipAddress ?: 0
    if (address == 0) return ""
    // WifiInfo 中的地址为小端序
    return "${address and 0xff}.${address shr 8 and 0xff}.${address shr 16 and 0xff}.${address shr 24 and 0xff}"
}
