/*
 * This is the screen's immutable UI state: a time-range text, total traffic, per-app and per-IP
 * traffic lists, an IP-to-location map and a display type. createDefault starts with empty text
 * and lists, and with null size and map.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.otherapp

import unnamed.GameTrafficSize
import unnamed.IpTrafficInfo
import unnamed.OtherAppTrafficInfo
import unnamed.UiState

data class AccSummaryOtherAppState (
    val accTimeDesc: String? = null,
    val otherAppTotalTrafficSize: GameTrafficSize? = null,
    val otherAppTrafficInfoList: List<OtherAppTrafficInfo>?,
    val otherIpTrafficInfoList: List<IpTrafficInfo>?,
    val ipLocationMap: HashMap<String, String>?,
    val displayType: Int = 0
) : UiState {
    companion object {
        fun createDefault() = AccSummaryOtherAppState("",null, emptyList(), emptyList(), null, 0)
    }
}
