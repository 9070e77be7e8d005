/*
 * Opens the game traffic detail page through the router, passing the summary id, summary time and
 * acceleration start time as string extras taken from the state and summary.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.router.RouterHelper

import unnamed.IpTrafficInfo

class OpenGameTrafficDetail(
    private val list: List<IpTrafficInfo>,
    private val state: AccSummaryState,
    private val summary: AccSummary
) : () -> Unit {
    override fun invoke() {
        // Only lists with more than ten entries open the page, so a list of exactly 10 does
        // nothing.
        if (list.size > 10) {
            val map = HashMap<String, String>()
            map["accsummaryid"] = state.accSummaryId.toString()
            map["accsummarytime"] = state.accSummaryTime.toString()
            map["accsummarystarttime"] = summary.accStartTime.toString()
            RouterHelper.openPageByRouter("acc_summary_game_traffic_detail_activity", map)
        }
    }
}
