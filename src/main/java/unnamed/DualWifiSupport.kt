/*
 * Reports and controls dual-STA WiFi state through the DualWifiApi contract, mostly using the
 * application context from MnaContext. Each query first branches on
 * BuildVersionChecker.isAndroidSOrLater(). Newer releases delegate to DualWifiUtil, while older
 * ones read settings keys, check a system feature, or call hidden WifiManager methods by
 * reflection. Reflection and settings failures are caught and printed, then turned into a default
 * result, so callers get a value instead of an exception. On older releases isDualWifiEnabled
 * depends on getSta2ConnectionInfo.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import android.provider.Settings

import com.mitator.xspeed.core.MnaContext

class DualWifiSupport : DualWifiApi {

    /**
     * 获取双 Wifi 支持的 WiFi 数量
     */
    override val wifiCount: Int
        get() = 2

    /**
     * 检查双 Wifi 开关是否打开
     *
     * @return 如果双 Wifi 开关打开返回 true，否则返回 false；读取不到该设置时返回 true
     */
    override fun isDualStaSwitchOn(): Boolean {
        // From Android S on, the answer comes from DualWifiUtil. Earlier releases read the global
        // setting instead, and only the value 1 counts as on, so 0 or 2 both give false.
        return if (BuildVersionChecker.isAndroidSOrLater()) {
            DualWifiUtil.isDualStaEnabled(context = MnaContext.getAppContext())
        } else {
            try {
                val floatNumber = Settings.Global.getInt(
                    MnaContext.getAppContext().contentResolver,
                    "dual_sta_switch_on"
                )
                floatNumber == 1
            } catch (exception: Settings.SettingNotFoundException) {
                exception.printStackTrace()
                true
            }
        }
    }

    /**
     * 检查双 Wifi 是否支持
     *
     * @param context 上下文
     * @return 如果双 Wifi 支持返回 true，否则返回 false
     */
    override fun isDualWifiSupported(context: Context): Boolean {
        // Three exclusive paths: Android S and later delegate to DualWifiUtil,
        // OplusChecker.isOplus() devices test a package-manager system feature with the passed
        // context, and all others call WifiManager.isDualStaSupported by reflection on the
        // application's WiFi service.
        if (BuildVersionChecker.isAndroidSOrLater()) {
            return DualWifiUtil.isDualStaSupported(context)
        } else if (OplusChecker.isOplus()) {
            return if (null != context.packageManager) {
                context.packageManager.hasSystemFeature("oplus.wlan.dualsta.support")
            } else {
                false
            }
        } else {
            try {
                val localClass: Class<*> =
                    Class.forName("android.net.wifi.WifiManager")
                val method = localClass.getMethod("isDualStaSupported")
                method.isAccessible = true
                val wifi =
                    MnaContext.getAppContext().getSystemService(Context.WIFI_SERVICE)
                val result = method.invoke(wifi)
                // A non-Boolean or null result throws here, is caught below, and the method falls
                // through to false.
                val b = result as Boolean
                LogHelper.logWarning("isDualWifiSupportedForOppo b = $b")
                return b
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
            }
        }
        return false
    }

    /**
     * 检查双 Wifi 是否开启
     *
     * @return 是否开启
     */
    override fun isDualWifiEnabled(): Boolean {
        // Before Android S, dual WiFi counts as enabled exactly when a second-station WifiInfo can
        // be fetched; any reflection failure there yields null and therefore false.
        if (BuildVersionChecker.isAndroidSOrLater()) {
            return DualWifiUtil.isDualStaEnabled(MnaContext.getAppContext())
        } else {
            return getSta2ConnectionInfo() != null
        }
    }

    /**
     * 获取 WiFi 类型
     *
     * @return WiFi 类型，默认为 1
     */
    override fun getWifiType(): Int {
        // Constant value, independent of device and Android version.
        return 1
    }

    /**
     * 打开双 Wifi 设置页面
     */
    override fun openDualWifiSettings() {
        //oppo
        try {
            // Tries two settings actions in turn, then falls back to the generic WiFi settings
            // screen. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context. An unresolvable action throws, which moves control to the next
            // step.
            val intent: Intent = Intent("wireless.settings.WIFI_DUAL_SETTINGS")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MnaContext.getAppContext().startActivity(intent)
        } catch (ex3: Exception) {
            try {
                val intent: Intent = Intent("oppo.settings.WIFI_DUAL_SETTINGS")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MnaContext.getAppContext().startActivity(intent)
            } catch (e1: Exception) {
                e1.printStackTrace()
                val intent = Intent("android.settings.WIFI_SETTINGS")
                SettingsLauncher.startActivitySafely(MnaContext.getAppContext(), intent)
            }
        }
    }

    /**
     * Runs the same three-step fallback as openDualWifiSettings, so a change to one should be
     * mirrored in the other.
     */
    override fun openDualWifiSettingsAlt() {
        //oppo
        try {
            val intent: Intent = Intent("wireless.settings.WIFI_DUAL_SETTINGS")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MnaContext.getAppContext().startActivity(intent)
        } catch (ex3: Exception) {
            try {
                val intent: Intent = Intent("oppo.settings.WIFI_DUAL_SETTINGS")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MnaContext.getAppContext().startActivity(intent)
            } catch (e1: Exception) {
                e1.printStackTrace()
                val intent = Intent("android.settings.WIFI_SETTINGS")
                SettingsLauncher.startActivitySafely(MnaContext.getAppContext(), intent)
            }
        }
    }


    /**
     * 注册双 Wifi 状态变化 Action
     *
     * @param intentFilter 意图过滤器
     */
    override fun registerStateAction(intentFilter: IntentFilter) {
        // Only appends the action; registering a receiver with the filter is left to the caller.
        intentFilter.addAction("android.net.wifi2.STATE_CHANGE")
    }

    /**
     * 获取备用 Wifi 的 SSID
     */
    override fun getSlaveWifiSsid(): String {
        // Starts empty so that a failed read of the system setting returns an empty SSID instead
        // of throwing.
        var slaveWifiSsid = ""
        try {
            slaveWifiSsid = Settings.System.getString(
                MnaContext.getAppContext().contentResolver,
                "slave_wifi_ssid"
            )
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
        return slaveWifiSsid
    }

    /**
     * 获取备用 Wifi 的连接信息
     *
     * @return 备用 Wifi 的连接信息
     */
    override fun getSta2ConnectionInfo(): WifiInfo? {
        var wifiInfo: WifiInfo? = null
        // When OplusChecker.isOplus() is true, builds OplusWifiManager through its Context
        // constructor and calls getOplusSta2ConnectionInfo; otherwise calls
        // getOppoSta2ConnectionInfo on the WifiManager system service. Missing classes or methods,
        // and a null or non-WifiInfo result, all throw inside the try and leave wifiInfo null.
        if (OplusChecker.isOplus()) {//oppo
            try {
                val oplusWifiManager = Class.forName("android.net.wifi.OplusWifiManager")
                val wifiManageConstructor =
                    oplusWifiManager.getConstructor(Class.forName("android.content.Context"))
                val wifiManager =
                    wifiManageConstructor.newInstance(MnaContext.getAppContext())
                val getSta2ConnectionInfo =
                    oplusWifiManager.getMethod("getOplusSta2ConnectionInfo")
                getSta2ConnectionInfo.isAccessible = true
                val result =
                    getSta2ConnectionInfo.invoke(wifiManager)
                wifiInfo = result as WifiInfo
                LogHelper.logDebug("Network wifiInfo AboveAndroidR getBSSID = " + wifiInfo.bssid + ";wifiInfo getIpAddress = " + wifiInfo.ipAddress + ";wifiInfo getSSID = " + wifiInfo.ssid)
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
            }
        } else {
            try {
                val localClass: Class<*> =
                    Class.forName("android.net.wifi.WifiManager")
                val method = localClass.getMethod("getOppoSta2ConnectionInfo")
                method.isAccessible = true
                val wifi =
                    MnaContext.getAppContext().getSystemService(Context.WIFI_SERVICE)
                val result = method.invoke(wifi)
                wifiInfo = result as WifiInfo
                LogHelper.logDebug("Network wifiInfo getBSSID = " + wifiInfo.bssid + ";wifiInfo getIpAddress = " + wifiInfo.ipAddress + ";wifiInfo getSSID = " + wifiInfo.ssid)
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
            }
        }
        return wifiInfo
    }
}
