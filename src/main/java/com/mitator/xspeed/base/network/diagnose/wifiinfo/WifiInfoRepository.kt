/*
 * Builds a CurrentWifiInfo snapshot of the connected Wi-Fi network from WifiManager and picks a
 * router manufacturer logo from the BSSID. getCurrentWifiInfo reads the connection info and
 * derives the channel and band from the frequency. It then loads an OUI-to-manufacturer table from
 * assets and resolves an icon through getRouterManufacturerIconId and then getManufacturerIconId.
 * The asset table is read again on every call, because nothing is kept in the object between
 * calls.
 */
package com.mitator.xspeed.base.network.diagnose.wifiinfo

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand
import com.mitator.xspeed.core.MnaContext

import java.io.BufferedReader
import java.io.InputStreamReader

import unnamed.R
import unnamed.CurrentWifiInfo
import unnamed.WifiUtils
import unnamed.getIpAddress

object WifiInfoRepository {
    private fun getManufacturerIconId(manufacturerInfo: String): Int {
        // Matching is exact and case-sensitive against manufacturer names as written in the asset
        // file. Any unknown name, including the empty string used when the OUI is absent, gets the
        // default icon.
        return when (manufacturerInfo) {
            "Cisco" -> R.drawable.logo_cisco
            "H3C" -> R.drawable.logo_h3c
            "Huawei" -> R.drawable.logo_huawei
            "TOTOLINK" -> R.drawable.logo_totolink
            "Mercury" -> R.drawable.logo_mercury
            "Xiaomi" -> R.drawable.logo_xiaomi
            "Ruijie" -> R.drawable.logo_ruijie
            "Netgear" -> R.drawable.logo_netgear
            "Samsung" -> R.drawable.logo_samsung
            "Zte" -> R.drawable.logo_zte
            "Tenda" -> R.drawable.logo_tenda
            "Sony" -> R.drawable.logo_sony
            "D-link" -> R.drawable.logo_dlink

            "Hewlett Packard Enterprise" -> R.drawable.logo_hpe
            "Juniper" -> R.drawable.logo_juniper
            "Linksys" -> R.drawable.logo_linksys
            "Tp-link" -> R.drawable.logo_tplink
            "Asus" -> R.drawable.logo_asus
            "Fastcom" -> R.drawable.logo_fastcom
            else -> R.drawable.wifi_router_manufacturer_default
        }
    }

    private fun getRouterManufacturerIconId(bssid: String, ouiMap: Map<String, String>): Int {
        val oui = WifiUtils.formatOui(bssid)
        // Map keys were lowercased on load, so a lookup hits only when formatOui's output has the
        // same case and layout as the file's keys.
        val manufacturerInfo = ouiMap[oui]
        return getManufacturerIconId(manufacturerInfo ?: "")
    }

    // 读取文件内容并解析为OUI Map
    private fun loadOuiMapFromAssets(context: Context, assetFileName: String = "oui_all.txt"): Map<String, String> {
        val ouiMap = mutableMapOf<String, String>()

        try {
            // use closes the stream and reader even when reading fails. Any exception is printed,
            // and the entries read before the failure are still returned, possibly an empty map.
            context.assets.open(assetFileName).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream)).use { reader ->
                    reader.lineSequence().forEach { line ->
                        // 跳过空行和不含'='的行
                        val trimmedLine = line.trim()
                        if (trimmedLine.isNotEmpty() && trimmedLine.contains('=')) {
                            // limit = 2 splits only at the first '=', so "00aabb=Foo=Bar" yields
                            // key "00aabb" and name "Foo=Bar". A repeated key later in the file
                            // overwrites the earlier one.
                            val parts = trimmedLine.split("=", limit = 2)
                            if (parts.size == 2) {
                                val oui = parts[0].lowercase() // OUI转为小写
                                val manufacturer = parts[1] // 保持厂商名称原样
                                ouiMap[oui] = manufacturer
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ouiMap
    }

    fun getCurrentWifiInfo(): CurrentWifiInfo {
        // 1. 获取 Application Context
        val context = MnaContext.appContext
        val applicationContext = context.applicationContext

        // 获取 WifiManager 系统服务
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: return CurrentWifiInfo()

        // 获取 WifiInfo 对象
        val wifiInfo = wifiManager.connectionInfo ?: return CurrentWifiInfo()

        // --- 提取数据 ---
        val ssid = wifiInfo.ssid?.removeSurrounding("\"") ?: ""
        val bssid = wifiInfo.bssid ?: ""
        val rssi = wifiInfo.rssi
        // The signal strength passed on is the raw RSSI in dBm, with no scaling to levels or
        // percentages.
        val signalStrength = rssi
        val linkSpeed = wifiInfo.linkSpeed
        val frequency = wifiInfo.frequency // 获取频率

        // 2. 根据频率转换，计算中心频率对应的的无线信道
        val channel = WifiUtils.frequencyToChannel(frequency)
        val band = FrequencyBand.fromFrequency(frequency)
        val ipAddress = wifiManager.getIpAddress()

        val ouiMap = loadOuiMapFromAssets(context)
        val icon: Int = getRouterManufacturerIconId(bssid, ouiMap)

        // wifiStandard is read only on API 30 (R) and newer, and older devices report 0.
        return CurrentWifiInfo(ssid, ipAddress!!, signalStrength, channel, band, bssid, linkSpeed,
            frequency, icon, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) wifiInfo.wifiStandard else 0)

    }

}
