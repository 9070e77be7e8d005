/*
 * Answers capability queries from ConnectivityManager, WifiManager and system settings, and turns
 * caught failures into false, null, an empty list or an empty SSID. getWifiNetworks feeds
 * getAuxWifiNetwork, which backs isDualStaEnabled and getAuxWifiInfo. requestAuxWifiSsid is the
 * asynchronous path: it registers a Wi-Fi network callback and a main-thread timeout, and
 * whichever fires first gives the single answer.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 双 Wi-Fi（STA+STA 并发）的系统能力查询：是否支持、是否开启、副 Wi-Fi 网络与其 SSID。
 */
object DualWifiUtil {

    /**
     * The platform reports this placeholder when it cannot show the real name, and it is handled
     * as no SSID.
     */
    private const val UNKNOWN_SSID = "<unknown ssid>"
    /**
     * requestAuxWifiSsid answers with an empty string if no named second network appears within 3
     * seconds.
     */
    private const val AUX_SSID_TIMEOUT_MILLIS = 3000L

    /**
     * 平台（Android 13 起）声明支持多网 STA 并发，或 OPPO 系特性，或系统隐藏接口 isDualStaSupported 返回 true。
     */
    fun isDualStaSupported(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                if (wifiManager?.isStaConcurrencyForMultiInternetSupported == true) {
                    return true
                }
            } catch (e: Throwable) {
                LogHelper.logWarning("isStaConcurrencyForMultiInternetSupported failed:${e.message}")
            }
        }
        val packageManager: PackageManager? = context.packageManager
        if (packageManager != null && packageManager.hasSystemFeature("oplus.wlan.dualsta.support")) {
            return true
        }
        return try {
            // Reflection on a method the public SDK does not declare. A missing method, or
            // invoking it on a null wifiManager, throws and yields false.
            val method = WifiManager::class.java.getMethod("isDualStaSupported")
            method.invoke(wifiManager) as? Boolean ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 系统双 Wi-Fi 开关为 1，或当前已有第二个 Wi-Fi 网络连着。
     */
    fun isDualStaEnabled(context: Context): Boolean {
        try {
            // A read error is logged and falls through, so a switch that is off or unreadable
            // still counts as enabled while two Wi-Fi networks are up.
            if (Settings.Global.getInt(context.contentResolver, "dual_sta_switch_on", 0) == 1) {
                return true
            }
        } catch (e: Exception) {
            LogHelper.logWarning("read dual_sta_switch_on failed:${e.message}")
        }
        return getAuxWifiNetwork(context) != null
    }

    /**
     * 当前所有 Wi-Fi 网络。
     */
    fun getWifiNetworks(context: Context): List<Network> {
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return emptyList()
        return try {
            cm.allNetworks.filter {
                cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 副 Wi-Fi 网络：不是系统默认网络的那个 Wi-Fi 网络；只有一个 Wi-Fi 时为 null。
     */
    fun getAuxWifiNetwork(context: Context): Network? {
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        val wifiNetworks = getWifiNetworks(context)
        if (wifiNetworks.size < 2) {
            return null
        }
        val active = try {
            cm.activeNetwork
        } catch (e: Exception) {
            null
        }
        // Example: with Wi-Fi networks [A, B] and A active, the result is B. If the active network
        // is mobile data or unknown, A is returned, the first Wi-Fi network in the list.
        return wifiNetworks.firstOrNull { it != active }
    }

    /**
     * 副 Wi-Fi 网络的 WifiInfo（Android 12 起可从网络能力中取得），取不到时为 null。
     */
    fun getAuxWifiInfo(context: Context): WifiInfo? {
        // Below S the result is null without any query, even when getAuxWifiNetwork finds a second
        // network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return null
        }
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        val network = getAuxWifiNetwork(context) ?: return null
        return cm.getNetworkCapabilities(network)?.transportInfo as? WifiInfo
    }

    /**
     * 异步取副 Wi-Fi 的 SSID（需要位置信息权限才能读到真实 SSID）；取不到或超时回调空串。
     * 回调只调用一次。
     */
    fun requestAuxWifiSsid(context: Context, callback: (String) -> Unit) {
        // These early exits call back at once on the caller's thread, while later answers arrive
        // through the main-thread handler.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            callback("")
            return
        }
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null) {
            callback("")
            return
        }
        // The network callback and the timeout race. Only the first compareAndSet wins, and the
        // winner also unregisters the callback.
        val delivered = AtomicBoolean(false)
        val handler = Handler(Looper.getMainLooper())
        // The flag asks the system to keep the SSID in the capabilities instead of redacting it.
        val networkCallback = object : ConnectivityManager.NetworkCallback(FLAG_INCLUDE_LOCATION_INFO) {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // Updates for the default network are skipped, so only a second Wi-Fi network can
                // supply the SSID.
                if (network == cm.activeNetwork) {
                    return
                }
                val ssid = (networkCapabilities.transportInfo as? WifiInfo)?.ssid ?: return
                // An empty or placeholder SSID does not end the wait; a later update or the
                // timeout still can.
                if (ssid.isEmpty() || ssid == UNKNOWN_SSID) {
                    return
                }
                deliver(ssid)
            }

            fun deliver(ssid: String) {
                if (delivered.compareAndSet(false, true)) {
                    try {
                        cm.unregisterNetworkCallback(this)
                    } catch (e: Exception) {
                        LogHelper.logWarning("unregisterNetworkCallback failed:${e.message}")
                    }
                    handler.post { callback(ssid) }
                }
            }
        }
        try {
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            // If registration throws, the empty answer goes out directly and no timeout is
            // scheduled.
            cm.registerNetworkCallback(request, networkCallback)
        } catch (e: Exception) {
            LogHelper.logWarning("requestAuxWifiSsid failed:${e.message}")
            callback("")
            return
        }
        // Example: an SSID that arrives at 1.2 s is delivered, and the 3 s timer then fails
        // compareAndSet and does nothing.
        handler.postDelayed({ networkCallback.deliver("") }, AUX_SSID_TIMEOUT_MILLIS)
    }
}
