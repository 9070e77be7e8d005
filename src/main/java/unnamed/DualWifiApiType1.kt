package unnamed

/**
 * 双 Wi-Fi 类型 1（见 DualWifiTypes.isType1），以系统公开接口实现。
 */
class DualWifiApiType1 : DualWifiPlatform(1)
