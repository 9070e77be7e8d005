/*
 * Takes a one-shot snapshot of the current connection by querying Android system services on every
 * detectNetworkInfo call; nothing is cached between calls. It first classifies the active network
 * and reads the WiFi frequency and channel only when that network is WIFI. It then reads SIM
 * operator data and the subscription list whatever the network type. A missing service or a caught
 * SecurityException falls back to a default such as UNKNOWN, false, an empty list or 0.
 */
package com.mitator.xspeed.base.network.diagnose.detector

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand
import unnamed.WifiUtils

/**
 * 网络类型检测器
 * 检测当前网络类型（WiFi / 4G / 5G / 以太网）、WiFi 频段与信道、运营商及 SIM 卡信息
 */
class NetworkTypeDetector(private val context: Context) {

    enum class NetworkType {
        WIFI,
        MOBILE_4G,
        MOBILE_5G,
        ETHERNET,
        UNKNOWN
    }

    /**
     * SIM 卡信息
     *
     * @param slotIndex 卡槽序号，从 0 开始
     * @param operatorName 运营商名称
     */
    data class SimInfo(
        val slotIndex: Int,
        val operatorName: String
    )

    /**
     * 网络信息
     *
     * @param wifiFrequency WiFi 频段文案（如 "5.2G"），非 WiFi 时为 null
     * @param wifiChannel WiFi 信道，非 WiFi 时为 0
     * @param mccMnc 数据卡的 MCC+MNC
     */
    data class NetworkInfoData(
        val networkType: NetworkType,
        val wifiFrequency: String? = null,
        val wifiChannel: Int = 0,
        val operatorName: String = "",
        val mccMnc: String = "",
        val dualSimEnabled: Boolean = false,
        val simCount: Int = 0,
        val simInfoList: List<SimInfo> = emptyList()
    )

    fun detectNetworkInfo(): NetworkInfoData {
        val networkType = detectNetworkType()
        var wifiFrequency: String? = null
        var wifiChannel = 0
        if (networkType == NetworkType.WIFI) {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            // A frequency of 0 covers both a missing manager and missing connection info. In that
            // case the band stays null and the channel stays 0, as NetworkInfoData documents for
            // non-WiFi.
            val frequency = wifiManager?.connectionInfo?.frequency ?: 0
            if (frequency > 0) {
                wifiFrequency = FrequencyBand.fromFrequency(frequency).displayName
                wifiChannel = WifiUtils.frequencyToChannel(frequency)
            }
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val operatorName = telephonyManager?.simOperatorName ?: ""
        val mccMnc = telephonyManager?.simOperator ?: ""
        val simInfoList = readSimInfoList()
        /**
         * simCount prefers the number of active subscriptions. Only when that list is empty,
         * because no SIM is active or permission is lacking, does it fall back to the modem count,
         * which counts modems rather than inserted SIMs. So two active subscriptions give 2 and
         * set dualSimEnabled. A dual-modem phone whose subscriptions cannot be read also reports
         * 2.
         */
        val simCount = if (simInfoList.isNotEmpty()) simInfoList.size else readActiveModemCount(telephonyManager)
        return NetworkInfoData(
            networkType = networkType,
            wifiFrequency = wifiFrequency,
            wifiChannel = wifiChannel,
            operatorName = operatorName,
            mccMnc = mccMnc,
            dualSimEnabled = simCount > 1,
            simCount = simCount,
            simInfoList = simInfoList
        )
    }

    private fun detectNetworkType(): NetworkType {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NetworkType.UNKNOWN
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.UNKNOWN
        // The order of checks settles networks that have several transports. Anything with WiFi
        // transport is reported as WIFI, and cellular is tested last, so only then is the 5G check
        // run.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                if (isNr()) NetworkType.MOBILE_5G else NetworkType.MOBILE_4G
            else -> NetworkType.UNKNOWN
        }
    }

    @SuppressLint("MissingPermission")
    private fun isNr(): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return false
        return try {
            // Reading dataNetworkType can throw SecurityException without phone-state permission.
            // That exception is caught here, so such a cellular network is reported as MOBILE_4G.
            telephonyManager.dataNetworkType == TelephonyManager.NETWORK_TYPE_NR
        } catch (e: SecurityException) {
            false
        }
    }

    @SuppressLint("MissingPermission")
    private fun readSimInfoList(): List<SimInfo> {
        val subscriptionManager =
            context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
                ?: return emptyList()
        return try {
            // orEmpty turns a null subscription list into an empty one. Sorting by slotIndex puts
            // slot 0 first, whatever order the system returns.
            subscriptionManager.activeSubscriptionInfoList.orEmpty().map {
                SimInfo(it.simSlotIndex, it.carrierName?.toString() ?: "")
            }.sortedBy { it.slotIndex }
        } catch (e: SecurityException) {
            // 没有读取电话状态权限
            emptyList()
        }
    }

    private fun readActiveModemCount(telephonyManager: TelephonyManager?): Int {
        if (telephonyManager == null) return 0
        // activeModemCount is available from API 30 (R). Older releases fall back to the
        // deprecated phoneCount.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            telephonyManager.activeModemCount
        } else {
            @Suppress("DEPRECATION")
            telephonyManager.phoneCount
        }
    }
}
