package unnamed

/**
 * 双 Wi-Fi 类型 4（见 DualWifiTypes.isType4），以系统公开接口实现。
 */
class DualWifiApiType4 : DualWifiPlatform(4)
