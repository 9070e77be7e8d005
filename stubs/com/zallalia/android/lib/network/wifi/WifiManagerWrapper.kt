// Stands in for the renamed private framework's Wi-Fi helper (com.zallalia.android.lib.network.wifi.WifiManagerWrapper), on android.net.wifi.WifiManager.
package com.zallalia.android.lib.network.wifi

import android.content.Context
import android.net.wifi.WifiManager
import com.zallalia.android.framework.ZixieContext

/** S(): the system WifiManager; e0(): starts a scan of Wi-Fi networks; D(): this device's Wi-Fi IPv4 address as an int. */
class WifiManagerWrapper {

    companion object a {
        @JvmStatic
        fun S(): WifiManager? =
            ZixieContext.getApplicationContext()?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

        @JvmStatic
        fun e0(): Boolean = try {
            @Suppress("DEPRECATION")
            S()?.startScan() ?: false
        } catch (e: SecurityException) {
            false
        }

        fun D(): Int = try {
            @Suppress("DEPRECATION")
            S()?.connectionInfo?.ipAddress ?: 0
        } catch (e: SecurityException) {
            0
        }
    }
}
