/*
 * When invoked, sends a LaunchOtherAppPage event to the view model carrying the state's summary id
 * and time.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import android.app.Activity
import android.content.Context

class OpenOtherAppAction(
    private val context: Context,
    private val viewModel: AccSummaryViewModel,
    private val state: AccSummaryState
) : () -> Unit {
    override fun invoke() {
        (context as? Activity)?.let {
            // A context that is not an Activity sends no event.
            viewModel.sendEvent(
                AccSummaryEvent.LaunchOtherAppPage(
                    it,
                    state.accSummaryId,
                    state.accSummaryTime
                )
            )
        }
    }
}
