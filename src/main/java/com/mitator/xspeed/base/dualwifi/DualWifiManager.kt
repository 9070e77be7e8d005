/*
 * Holds one dual-Wi-Fi implementation and forwards most queries and start or stop calls to it. The
 * implementation is picked once, when the object is first used, by checking the DualWifiTypes
 * types in order. If no type matches, the device stays null and each forwarded call falls back to
 * a neutral result: an empty SSID, a count of 0, a type of -1, false for the checks, and nothing
 * done for register, start and stop.
 */
package com.mitator.xspeed.base.dualwifi

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import com.mitator.xspeed.core.MnaContext
import unnamed.BuildVersionChecker
import unnamed.DualWifiApi
import unnamed.DualWifiApiType1
import unnamed.DualWifiApiType2
import unnamed.DualWifiApiType4
import unnamed.DualWifiApiType6
import unnamed.DualWifiSupport
import unnamed.DualWifiTypes
import unnamed.DualWifiUtil
import unnamed.Logger
import unnamed.SlaveWifiController

object DualWifiManager {

    private const val LOG_TAG = "DualWifiManager:::"
    /**
     * Set only in init, so it does not change after the object is created.
     */
    private var dualWifiDevice: DualWifiApi? = null
    /**
     * Lets the device add its state actions to a filter that the caller registers; does nothing
     * when there is no device.
     */
    fun registerIntentFilter(intentFilter: IntentFilter) {
        dualWifiDevice?.registerStateAction(intentFilter)
    }

    // 获取wifiinfo
    fun getWifiInfo(): WifiInfo? {
        return dualWifiDevice?.getWifiInfo()
    }

    // 获取wifi名
    fun getSsid(): String {
        // Removes every double quote, so a quoted SSID "Home" comes back as Home.
        return dualWifiDevice?.getSsid()?.replace("\"", "") ?: ""
    }

    // 获取从wifi名
    fun getAuxWifiSsidAsync(context: Context, callback: (String) -> Unit) {
        // Only type 3 on Android S or later asks asynchronously; every other case calls back at
        // once with an empty string.
        if (DualWifiTypes.isType3() && BuildVersionChecker.isAndroidSOrLater()) {
            DualWifiUtil.requestAuxWifiSsid(context) { ssid ->
                callback(ssid.replace("\"", ""))
            }
        } else {
            callback("")
        }
    }

    // 获取双wifi数量
    fun getDualWifiCount(): Int {
        return dualWifiDevice?.wifiCount ?: 0
    }

    // 双wifi是否已开启
    fun isDualWifiEnabled(): Boolean {
        return dualWifiDevice?.isEnabled() ?: false
    }

    // 获取双wifi类型
    fun getDualWifiType(): Int {
        return dualWifiDevice?.getWifiType() ?: -1
    }

    // 双wifi 是否连接
    fun isDualWifiConnected(): Boolean {
        return dualWifiDevice?.isConnected() ?: false
    }

    fun isDualWifiAvailable(): Boolean {
        return dualWifiDevice?.isAvailable(MnaContext.appContext) ?: false
    }

    fun hasDualWifiDevice(): Boolean {
        return dualWifiDevice != null
    }

    fun isSingleWifiMode(): Boolean {
        // Counts types 5 and 0 as single mode; with no device the type is -1, so this is false.
        return getDualWifiType() == 5 || getDualWifiType() == 0
    }

    fun startDualWifi() {
        dualWifiDevice?.start()
    }

    fun stopDualWifi() {
        dualWifiDevice?.stop()
    }

    private fun createDualWifiDevice(): DualWifiApi? {

        // The first check that passes wins, so if more than one type check is true, the earlier
        // branch decides.
        return when {
            DualWifiTypes.isType1() -> { DualWifiApiType1() }
            DualWifiTypes.isType2() -> {  DualWifiApiType2() }
            DualWifiTypes.isType3() -> {   DualWifiSupport() }
            DualWifiTypes.isType4() -> {  DualWifiApiType4() }
            DualWifiTypes.isType5() -> {   SlaveWifiController() }
            DualWifiTypes.isType6() -> {  DualWifiApiType6() }
            else -> null
        }
    }

    init {
        // Runs once, on first access of the object, so the choice holds for the rest of the
        // process.
        dualWifiDevice = createDualWifiDevice()

        Logger.d("$LOG_TAG dualWifiDevice:$dualWifiDevice")
    }
}
