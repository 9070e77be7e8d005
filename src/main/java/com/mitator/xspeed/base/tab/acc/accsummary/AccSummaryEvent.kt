/*
 * Defines the two inputs the summary screen's view model reacts to: loading a summary and opening
 * another app's page.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import android.app.Activity
import com.mitator.xspeed.mvi.ViewEvent

sealed class AccSummaryEvent : ViewEvent {
	data class LaunchOtherAppPage(val activity: Activity, val accSummaryId: Long, val accSummaryTime: Long) : AccSummaryEvent()

	data class Initial(val accSummaryId: Long, val accSummaryTime: Long) : AccSummaryEvent()
}
