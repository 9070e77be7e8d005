/*
 * Implements DualWifiApi for a second Wi-Fi link by reading settings keys, firing intent actions
 * and reflecting on platform classes and fields that are looked up by name. Which key, action or
 * class is used depends on the SDK level: above P versus P and below for the settings intents, and
 * Android S and later versus earlier for the reads. Settings reads and reflection catch every
 * Exception and fall back to false, null, an empty string or 0, so callers get a default instead
 * of a crash. The availability and network-info methods are built on these lower-level lookups.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import com.mitator.xspeed.core.MnaContext

class SlaveWifiController : DualWifiApi {

    override fun openSlaveWifiConfig() {
        var settingFormDualWifiIntent: Intent? = null
        // Releases above P use the settings action, while P and below use the other action string;
        // openSlaveWifiSettings makes the same choice.
        if (DeviceInfoUtils.getSdkVersion() > Build.VERSION_CODES.P) {
            settingFormDualWifiIntent = Intent("android.settings.DUAL_WIFI.WIFI_SETTINGS")
        } else {
            settingFormDualWifiIntent = Intent("com.mi.emapal.DUAL_WIFI_CONFIG")
        }
        SettingsLauncher.launch(
            MnaContext.getAppContext(),
            settingFormDualWifiIntent
        )
    }

    /**
     * Returns a fixed value that does not depend on device state.
     */
    override fun getNetworkType(): Int {
        return 5
    }

    override fun addStateChangeAction(intentFilter: IntentFilter) {
        // Only adds the state-change action to the caller's filter; registering the receiver is
        // left to the caller.
        intentFilter.addAction("android.net.vicewifi.STATE_CHANGE")
    }

    override fun openSlaveWifiSettings() {
        var settingFormDualWifiIntent: Intent? = null
        if (DeviceInfoUtils.getSdkVersion() > Build.VERSION_CODES.P) {
            settingFormDualWifiIntent = Intent("android.settings.DUAL_WIFI.WIFI_SETTINGS")
        } else {
            settingFormDualWifiIntent = Intent("com.mi.emapal.DUAL_WIFI_CONFIG")
        }
        SettingsLauncher.launch(
            MnaContext.getAppContext(),
            settingFormDualWifiIntent
        )
    }

    override fun isSlaveWifiEnabled(): Boolean {
        try {
            // From S on, the flag is read from Settings.Global under one key; before S it comes
            // from Settings.System under another. Both default to 0, so a missing key reads as
            // off.
            if (BuildVersionChecker.isAndroidSOrLater()) {
                return Settings.Global.getInt(
                    MnaContext.getAppContext().contentResolver,
                    "wifi_slave_on", 0
                ) == 1
            } else {
                return Settings.System.getInt(
                    MnaContext.getAppContext().contentResolver,
                    "slave_wifi_on", 0
                ) == 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun getSlaveWifiInfo(): WifiInfo? {
        try {
            if (BuildVersionChecker.isAndroidSOrLater()) {
                // The method is invoked with a null receiver, that is, as a static call. A missing
                // class or method, or a null result that fails the cast, is caught and yields
                // null.
                val wifiSlaveManagerCls = Class.forName("android.net.wifi.SlaveWifiManager")
                val getWifiSlaveConnectionInfo =
                    wifiSlaveManagerCls.getMethod("getWifiSlaveConnectionInfo")
                return getWifiSlaveConnectionInfo.invoke(null) as WifiInfo
            } else {
                val miuiWifiManagerCls = Class.forName("android.net.wifi.MiuiWifiManager")
                val getViceWifiConnectionInfo =
                    miuiWifiManagerCls.getMethod("getViceWifiConnectionInfo")
                return getViceWifiConnectionInfo.invoke(null) as WifiInfo
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun isSlaveWifiSupported(context: Context): Boolean {
        // Only a cloud value of exactly "off" rules support out; a null or any other value falls
        // through to the resource check.
        if ("off" == Settings.System.getString(
                MnaContext.getAppContext().contentResolver,
                "cloud_slave_wifi_support"
            )
        ) {
            return false
        } else {
            try {
                val resources: Resources? = MnaContext.getAppContext().getResources()
                if (null != resources) {
                    // getIdentifier returns 0 when the bool resource is absent; getBoolean(0) then
                    // throws Resources.NotFoundException, which the catch turns into false.
                    val identifier = resources.getIdentifier(
                        "config_slave_wifi_support",
                        "bool", "android.miui"
                    )
                    return resources.getBoolean(identifier)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    override fun isSlaveWifiAvailable(): Boolean {
        // From S on, availability means a non-empty SSID setting; before S it means the reflected
        // connection info is non-null.
        return if (BuildVersionChecker.isAndroidSOrLater()) {
            !TextUtils.isEmpty(getSlaveWifiSsid())
        } else {
            null != getSlaveWifiInfo()
        }
    }

    override fun getSlaveWifiSsid(): String {
        try {
            // A null setting fails the non-null String return inside the try, so it lands in the
            // catch and the method returns an empty string.
            return Settings.System.getString(
                MnaContext.getAppContext().contentResolver,
                "slave_wifi_ssid"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun getSlaveWifiTransport(): Int {
        try {
            // Reads a static Int constant by reflection; if the class or field is absent, the
            // result is 0.
            val slaveWifiTransportField = Class.forName("android.net.NetworkCapabilities").getField("TRANSPORT_SLAVE_WIFI")
            return slaveWifiTransportField[null] as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    fun getSlaveWifiTypeValue(): Int {
        try {
            // The same static reflective lookup, with 0 as the failure value that
            // getSlaveNetworkInfo tests for.
            val slaveWifiField = Class.forName("android.net.ConnectivityManager").getField("TYPE_SLAVE_WIFI")
            return slaveWifiField[null] as Int
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    fun getSlaveLinkProperties(context: Context, network: Network?): LinkProperties? {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Uses the passed context, not the application context, to reach ConnectivityManager, and
        // passes network through unchanged.
        return connectivityManager.getLinkProperties(network)
    }

    fun getSlaveNetworkInfo(context: Context): NetworkInfo? {
        val slaveTypeValue = getSlaveWifiTypeValue()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When the type lookup fails the value is 0, which is ConnectivityManager.TYPE_MOBILE, so
        // null is returned instead of that network's info.
        if (slaveTypeValue == 0) {
            return null
        }
        return connectivityManager.getNetworkInfo(slaveTypeValue)
    }
}
