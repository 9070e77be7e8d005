/*
 * Plain mutable record whose four strings default to empty; toString prints all four.
 */
package unnamed

/**
 * 云端双 Wi-Fi 白名单中的一台设备：厂商、机型名、启用标志（"1" 为启用）与设备代号。
 */
class DualWifiDeviceInfo {
    var manufacturer: String = ""
    var deviceName: String = ""
    var flag: String = ""
    var device: String = ""

    override fun toString(): String =
        "DualWifiDeviceInfo(manufacturer=$manufacturer, deviceName=$deviceName, flag=$flag, device=$device)"
}
