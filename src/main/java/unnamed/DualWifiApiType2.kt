package unnamed

/**
 * 双 Wi-Fi 类型 2（见 DualWifiTypes.isType2），以系统公开接口实现。
 */
class DualWifiApiType2 : DualWifiPlatform(2)
