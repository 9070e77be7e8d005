/*
 * Supplies a debug list of region labels, each mapped to a sample client IP, and resolves between
 * the two. The chosen IP is read back from KeyValueStore under DEBUG_SPEC_CLIENT_IP, and
 * getCountryList puts its region first. Separately, handleSimulateRegionChange reads app config
 * off the main thread and pushes its recommendClb to SimulateRegionViewModel.
 */
package com.mitator.xspeed.debug.simulateregion

import android.text.TextUtils
import unnamed.AccConfigManager
import unnamed.BackgroundExecutor
import unnamed.KeyValueStore

object SimulateRegionManager {
    /**
     * A linked map keeps insertion order, which getCountryList relies on for the list it returns.
     */
    private val countryIpMap = linkedMapOf(
        "中国香港" to "203.80.1.1",
        "中国澳门" to "202.175.1.1",
        "日本" to "133.0.1.1",
        "韩国" to "1.11.1.1",
        "新加坡" to "1.32.128.1",
        "越南" to "27.68.1.1",
        "马来西亚" to "175.136.1.1",
        "印度尼西亚" to "36.91.109.169",
        "泰国" to "110.164.1.1",
        "菲律宾" to "112.199.1.1",
        "沙特" to "188.48.1.1",
        "阿联酋" to "94.200.1.1",
        "美国" to "23.0.1.1",
        "英国" to "5.32.152.12",
        "德国" to "80.128.1.1",
        "法国" to "51.255.1.1",
        "意大利" to "151.15.1.1",
        "西班牙" to "80.32.1.1",
        "巴西" to "200.128.1.1",
        "阿根廷" to "181.0.1.1",
        "真实区域" to "",
    )

    fun handleSimulateRegionChange() {
        BackgroundExecutor.getInstance().execute {
            val config = AccConfigManager.getConfigForApp(Integer.parseInt("1104466820"))
            if (config.proxyIndex == 0 && !TextUtils.isEmpty(config.recommendClb)) {
                // Uses postValue, not setValue, because this runs on a background thread; it fires
                // only when proxyIndex is 0 and recommendClb is non-empty.
                SimulateRegionViewModel.getSimulateRegionChange().postValue(config.recommendClb)
            }
        }
    }

    fun getCountryByIp(ip: String): String {
        // Does a reverse lookup by scanning values, so an IP not in the table gives an empty
        // string.
        return countryIpMap.entries.find { it.value == ip }?.key ?: ""
    }

    fun getIpWithCountry(country: String): String {
        return countryIpMap[country] ?: ""
    }

    fun getCachedCountry(): String {
        val ip = KeyValueStore.getString("DEBUG_SPEC_CLIENT_IP", "")!!
        return getCountryByIp(ip)
    }

    fun getCountryList(): List<String> {
        val cachedCountry = getCachedCountry()
        val countries = countryIpMap.keys.toList()
        return if (cachedCountry.isNotEmpty() && countries.contains(cachedCountry)) {
            val list = ArrayList<String>()
            list.add(cachedCountry)
            // With 日本 cached, the result is 日本 followed by 中国香港, 中国澳门, 韩国 and the rest in map
            // order.
            list.addAll(countries.filter { it != cachedCountry })
            list
        } else {
            countries
        }
    }
}
