/*
 * These are the two events the view model handles: Initial loads a summary, and SwitchDisplayType
 * changes the view.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.otherapp

import com.mitator.xspeed.mvi.ViewEvent

sealed class AccSummaryOtherAppEvent : ViewEvent {
    data class Initial(val accSummaryId: Long, val accSummaryTime:Long) : AccSummaryOtherAppEvent()
    data class SwitchDisplayType(val displayType: Int) : AccSummaryOtherAppEvent()
}
