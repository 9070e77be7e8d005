/*
 * Reads the current Wi-Fi state and turns it into router data and display conclusions. Each query
 * first checks for Wi-Fi by comparing the network type from NetworkFlags with 4, and returns null
 * when they differ. getRouterInfo gathers values from LocalBroadcastSender, StringHelper,
 * NetworkFlags and KeyValueStore into a RouterInfo. buildRouterResult then maps that object's
 * signal level and channel AP count to texts, styles and a background resource. The helper keeps
 * only the context, and every other value is read fresh on each call.
 */
package unnamed

import android.content.Context
import com.mitator.xspeed.base.speed.test.AppResources
import com.mitator.xspeed.base.speed.test.router.ChannelInfos
import com.mitator.xspeed.core.MnaContext

class RouterInfoHelper(private val context: Context) {
    private fun isWifiConnected() =
        4 == NetworkFlags.getNetworkType(context)

    /**
     * Off Wi-Fi this returns null; on Wi-Fi a missing channel id becomes an empty string.
     */
    fun getCurrentChannelInfo(): ChannelInfos? {
        val channelCurId =
            if (isWifi()) {
                val current = LocalBroadcastSender.getCurWifiChannelId() ?: ""
                val channelInfo = LocalBroadcastSender.getCurWifiChannelInfos()
                ChannelInfos(current, channelInfo)
            } else {
                null
            }
        return channelCurId
    }

    fun buildRouterResult(routerInfo: RouterInfo): RouterInfoConclusion {
        // A count of 0 gives the no-AP result, up to 5 (including any negative count) the normal
        // text, and above 5 the warning text; e.g. 3 is normal and 6 is a warning.
        return RouterInfoConclusion(
            signalConclusion = getWifiSignalIcon(routerInfo.signalLevel),
            channelConclusion = if (routerInfo.curChannelApCount == 0)
                noApConclusion() else if (5 >= routerInfo.curChannelApCount)
                Conclusion(
                    MnaContext.instance.getString(AppResources.string.tab_speedtest_ap_normal),
                    normalStyle()
                )
            else Conclusion(
                MnaContext.instance.getString(AppResources.string.tab_speedtest_ap_high),
                warningStyle()
            ),
            backgroundRes = getSignalBackground(routerInfo.signalLevel)
        )
    }

    fun getRouterInfo(): RouterInfo? {
        LogHelper.logDebug("getRouterInfoWithCloudResult isWifi:${isWifi()}")
        return if (isWifi()) {
            // Splits the bandwidth-channel text on underscores; e.g. "80_36" later gives bandwidth
            // 80 and channel 36.
            val channels =
                LocalBroadcastSender.getCurWifiBandwidthChannel()?.split("_")
            val ssid = LocalBroadcastSender.getCurWifiSsid()
            val wifiStrength =
                LocalBroadcastSender.getCurWifiFrequencyInfo()
            // bandMode is filled from getGatewayIp and reaches RouterInfo positionally as its
            // third argument.
            val bandMode = StringHelper.getGatewayIp(context)
            // One is added to the signal level: level 3 gives nAp 4.
            val nAp = StringHelper.getWifiLevel(MnaContext.instance.getAppContext()) + 1
            val chCur = LocalBroadcastSender.getWifiRssi()
            val ip = NetworkFlags.getIpAddress()
            // A null IP address becomes an empty string, which is passed as ip6.
            val ip6 = ip ?: ""
            // Falls back to an empty string when no userClientIP value is stored.
            val publicIp = KeyValueStore.readConfig(
                "userClientIP",
                ""
            )
            // A missing part or non-numeric text yields 0, as it does for channel; e.g. "80" alone
            // gives channel 0.
            val bandwidth = channels?.getOrNull(0)?.toIntOrNull() ?: 0
            val channel = channels?.getOrNull(1)?.toIntOrNull() ?: 0
            RouterInfo(
                ssid,
                wifiStrength,
                bandMode,
                nAp,
                chCur,
                ip6, publicIp, bandwidth, channel
            )
        } else
            null
    }


    /**
     * Levels 4 and 5 give the strong text, 3 the normal text, and every other level, including 6
     * and above, the weak text in warning style.
     */
    fun getWifiSignalIcon(signalLevel: Int) =
        if (4 <= signalLevel && signalLevel < 6) {
            Conclusion(
                MnaContext.instance.getString(AppResources.string.tab_speedtest_wifi_signal_strong),
                normalStyle()
            )
        } else if (signalLevel == 3) {
            Conclusion(
                MnaContext.instance.getString(AppResources.string.tab_speedtest_wifi_signal_normal),
                normalStyle()
            )
        } else {
            Conclusion(
                MnaContext.instance.getString(AppResources.string.tab_speedtest_wifi_signal_week),
                warningStyle()
            )
        }

    /**
     * Levels 2 and below get the red background and all higher levels green; e.g. level 3 is
     * green.
     */
    fun getSignalBackground(signalLevel: Int): Int {
        val background = if (signalLevel <= 2) {
            AppResources.drawable.bg_router_result_background_red
        } else {
            AppResources.drawable.bg_router_result_background_green

        }
        return background
    }


    //当前是否为Wifi连接
    fun isWifi() = isWifiConnected()
}
