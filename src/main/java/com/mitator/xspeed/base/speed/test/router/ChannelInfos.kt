/*
 * Holds scan results for one BSSID and lazily builds separate 2.4 GHz and 5 GHz lists, each
 * filtered by frequency, grouped by BSSID and sorted by channel.
 */
package com.mitator.xspeed.base.speed.test.router

import unnamed.BandUtils
import unnamed.ChannelInfo

data class ChannelInfos(val bssid: String, val channelInfos: List<ChannelInfo>) {

    // When several entries share a BSSID, only those with a non-empty SSID are kept
    val channelInfosIn24G by lazy {
        channelInfos.filter { BandUtils.is24GHz(it.frequency) }
            .groupBy { it.bssid }
            .flatMap {
                // If every entry in a group has an empty SSID, the group yields nothing, so that
                // BSSID disappears from the list.
                if (it.value.size > 1) it.value.filter { it.ssid.isNotEmpty() }
                else it.value
            }.sortedBy { it.channel }
    }
    /**
     * Same steps as the 2.4 GHz list, computed once on first access.
     */
    val channelInfosIn5G by lazy {
        channelInfos.filter { BandUtils.is5GHz(it.frequency) }
            .groupBy { it.bssid }
            .flatMap {
                if (it.value.size > 1) it.value.filter { it.ssid.isNotEmpty() }
                else it.value
            }.sortedBy { it.channel }
    }
}
