/*
 * Immutable summary screen state holding the id and time, the parsed summary list and
 * ipLocationMap.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import unnamed.UiState as ViewState

/**
 * 总结页state
 **/
data class AccSummaryState(
    val accSummaryId: Long,
    val accSummaryTime: Long,
    val accSummaryList: List<AccSummary>?,
    val ipLocationMap: HashMap<String, String>?
) : ViewState {
    companion object {
        /**
         * Starts with zero id and time, an empty list and no map.
         */
        fun createInitial() = AccSummaryState(0L, 0L, listOf(), null)
    }
}
