/*
 * Holds the screen's state; the list and location map have no defaults, and empty() supplies an
 * empty list with no total or locations.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.gametrafficdetail

import unnamed.GameTrafficSize
import unnamed.IpTrafficInfo
import unnamed.UiState

data class AccSummaryGameTrafficDetailState(
    val accTimeDesc: String? = null,
    val totalTrafficSize: GameTrafficSize? = null,
    val ipTrafficInfoList: List<IpTrafficInfo>?,
    val ipLocationMap: HashMap<String, String>?,
) : UiState {
    companion object {
        fun empty() = AccSummaryGameTrafficDetailState(
            accTimeDesc = "",
            totalTrafficSize = null,
            ipTrafficInfoList = emptyList(),
            ipLocationMap = null
        )
    }
}
