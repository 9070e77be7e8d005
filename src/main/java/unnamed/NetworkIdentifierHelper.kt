/*
 * Turns a netType into a network identifier string. Wi-Fi gives the SSID and BSSID from
 * StringHelper joined by "#". Mobile gives "mobile". Any other type gives "unknown_" plus the
 * number, for example unknown_7.
 */
package unnamed

import android.content.Context

/**
 * 网络身份标识工具。
 *
 * 用于将网络类型映射为网络身份标识。
 */
object NetworkIdentifierHelper {

    private const val networkTagPrefix = "PREDL:::NetworkIdentifierHelper:::"

    private fun getWifiIdentifier(context: Context): String? {
        return StringHelper.getWifiSsid(context) + "#" + StringHelper.getWifiBssid(context)
    }

    fun getNetworkIdentifier(netType: Int, context: Context): String {
        // Wi-Fi is tested first, so a netType that both NetworkFlags checks accept counts as
        // Wi-Fi.
        return when {
            NetworkFlags.isWifi(netType) -> getWifiIdentifier(context) ?: "wifi_unknown"
            NetworkFlags.isMobile(netType) -> "mobile"
            else -> "unknown_$netType"
        }
    }

}
