/*
 * Overrides the ends of the DualWifiApi alias chains with DualWifiUtil queries on the application
 * context, so the interface's aliases reach these. The subclass gives only the type number, which
 * getWifiType returns directly without going through getNetworkType.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.provider.Settings

import com.mitator.xspeed.core.MnaContext

/**
 * 只用系统公开接口实现的双 Wi-Fi：副 Wi-Fi 即系统中默认网络之外的那个 Wi-Fi 网络，
 * 设置页为系统 Wi-Fi 设置。没有对应厂商接口的机型类型都用它。
 */
abstract class DualWifiPlatform(private val type: Int) : DualWifiApi {

    override fun getWifiType(): Int = type

    override fun addStateChangeAction(intentFilter: IntentFilter) {
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
    }

    override fun getSta2ConnectionInfo(): WifiInfo? = DualWifiUtil.getAuxWifiInfo(MnaContext.getAppContext())

    /**
     * The placeholder SSID is turned into an empty string, the same as having no connection.
     */
    override fun getSlaveWifiSsid(): String {
        val ssid = getWifiInfo()?.ssid ?: return ""
        return if (ssid == "<unknown ssid>") "" else ssid
    }

    override fun isDualWifiEnabled(): Boolean = DualWifiUtil.isDualStaEnabled(MnaContext.getAppContext())

    /**
     * A second Wi-Fi network counts as available even when its WifiInfo cannot be read, as below
     * Android 12, so getWifiInfo may be null while this is true.
     */
    override fun isSlaveWifiAvailable(): Boolean =
        DualWifiUtil.getAuxWifiNetwork(MnaContext.getAppContext()) != null

    override fun isDualWifiSupported(context: Context): Boolean = DualWifiUtil.isDualStaSupported(context)

    /**
     * start and stop both open the general Wi-Fi settings. NEW_TASK is set because the application
     * context is not an activity.
     */
    override fun openSlaveWifiSettings() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        SettingsLauncher.startActivitySafely(MnaContext.getAppContext(), intent)
    }

    override fun openSlaveWifiConfig() {
        openSlaveWifiSettings()
    }
}
