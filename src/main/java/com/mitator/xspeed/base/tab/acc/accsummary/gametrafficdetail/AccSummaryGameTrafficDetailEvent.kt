/*
 * Defines the screen's input events; Initial carries the report id and time and one session's
 * start time.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.gametrafficdetail

import com.mitator.xspeed.mvi.ViewEvent

sealed class AccSummaryGameTrafficDetailEvent : ViewEvent {
    data class Initial(
        val accSummaryId: Long,
        val accSummaryTime: Long,
        val accSummaryStartAccTime: Long
    ) : AccSummaryGameTrafficDetailEvent()
}
