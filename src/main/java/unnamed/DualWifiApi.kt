package unnamed

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiInfo

/**
 * 双 Wi-Fi（主 Wi-Fi 之外再连一个副 Wi-Fi）设备能力。
 *
 * DualWifiManager 使用第一组成员；各厂商实现用它们自己的名称覆盖同一能力（例如
 * getSta2ConnectionInfo / getSlaveWifiInfo 即副 Wi-Fi 的连接信息），默认实现把同一能力的
 * 各个名称串起来，实现类只需覆盖其中一个。
 */
interface DualWifiApi {

    /** 把副 Wi-Fi 状态变化广播的 Action 加入过滤器 */
    fun registerStateAction(intentFilter: IntentFilter) = addStateChangeAction(intentFilter)

    fun addStateChangeAction(intentFilter: IntentFilter) {}

    /** 副 Wi-Fi 的连接信息，没有时为 null */
    fun getWifiInfo(): WifiInfo? = getSlaveWifiInfo()

    fun getSlaveWifiInfo(): WifiInfo? = getSta2ConnectionInfo()

    fun getSta2ConnectionInfo(): WifiInfo? = null

    /** 副 Wi-Fi 的 SSID，没有时为空串 */
    fun getSsid(): String = getSlaveWifiSsid()

    fun getSlaveWifiSsid(): String = getWifiInfo()?.ssid ?: ""

    /** 设备可同时连接的 Wi-Fi 数量 */
    val wifiCount: Int
        get() = 2

    /** 双 Wi-Fi 开关是否打开 */
    fun isEnabled(): Boolean = isDualWifiEnabled()

    fun isDualWifiEnabled(): Boolean = isSlaveWifiEnabled()

    fun isSlaveWifiEnabled(): Boolean = false

    fun isDualStaSwitchOn(): Boolean = isEnabled()

    /** 双 Wi-Fi 类型；0 与 5 表示单 Wi-Fi 方式 */
    fun getWifiType(): Int = getNetworkType()

    fun getNetworkType(): Int = 0

    /** 副 Wi-Fi 是否已连接 */
    fun isConnected(): Boolean = isSlaveWifiAvailable()

    fun isSlaveWifiAvailable(): Boolean = getWifiInfo() != null

    /** 设备是否支持双 Wi-Fi */
    fun isAvailable(context: Context): Boolean = isDualWifiSupported(context)

    fun isDualWifiSupported(context: Context): Boolean = isSlaveWifiSupported(context)

    fun isSlaveWifiSupported(context: Context): Boolean = false

    /** 打开双 Wi-Fi 设置页，由用户开启双 Wi-Fi */
    fun start() = openDualWifiSettings()

    fun openDualWifiSettings() = openSlaveWifiSettings()

    fun openSlaveWifiSettings() {}

    /** 打开副 Wi-Fi 的设置页，由用户选择或关闭副 Wi-Fi */
    fun stop() = openDualWifiSettingsAlt()

    fun openDualWifiSettingsAlt() = openSlaveWifiConfig()

    fun openSlaveWifiConfig() {}

    /** 副 Wi-Fi 网络的传输类型值，系统不提供时为 0 */
    fun getSlaveWifiTransport(): Int = 0
}
