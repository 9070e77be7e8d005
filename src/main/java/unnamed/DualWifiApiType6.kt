package unnamed

/**
 * 双 Wi-Fi 类型 6（见 DualWifiTypes.isType6），以系统公开接口实现。
 */
class DualWifiApiType6 : DualWifiPlatform(6)
