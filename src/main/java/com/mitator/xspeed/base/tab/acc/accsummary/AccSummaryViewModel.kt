/*
 * Drives the summary screen. An Initial event loads the stored summary for an id and time on a
 * background thread, parses it into a list and publishes it, then fetches a location map for that
 * list and publishes it as a second update. A LaunchOtherAppPage event routes to another app's
 * page, first showing a consent dialog unless a stored flag says consent was given;
 * AuthDialogListener finishes that path.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.database.bean.AccSummaryResult
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.router.RouterHelper
import unnamed.BackgroundExecutor
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.Contract as ViewEffect

/**
 * 总结页面vm
 **/
class AccSummaryViewModel : BaseViewModel<AccSummaryEvent, AccSummaryState, ViewEffect>() {
    override fun setInitialState() = AccSummaryState.createInitial()

    override suspend fun handleEventsWithinScope(event: AccSummaryEvent): Int {
        if (event is AccSummaryEvent.Initial) {
            // Load and parse the stored summary off the main thread, then publish it to the state
            BackgroundExecutor.getInstance().runInBackground(Runnable {
                // The lookup is keyed by both id and time and may return null.
                val summaryInfo: AccSummaryResult? = AccSummaryReportRepository.getAccSummaryInfoWithAccSummaryId(
                    event.accSummaryId, event.accSummaryTime
                )
                // A missing record falls back to an empty string before parsing, and the parsed
                // list is itself nullable.
                val accSummaryList: List<AccSummary>? = JsonUtil.parseList(
                    summaryInfo?.accSummaryInfo ?: "", AccSummary::class.java
                )
                // The update is posted to the UI thread instead of being made from the background
                // thread, and it stores the event's id and time with the list.
                BackgroundExecutor.getInstance().runOnUiThread(Runnable {
                    setState {
                        copy(
                            accSummaryId = event.accSummaryId,
                            accSummaryTime = event.accSummaryTime,
                            accSummaryList = accSummaryList
                        )
                    }
                })

                // The location lookup runs only when parsing produced a list. Its callback posts a
                // separate update that changes ipLocationMap alone, so it leaves the list set
                // above untouched.
                accSummaryList?.let { summaryList ->
                    AccSummaryReportRepository.getAllIpLocationMapInfo(accSummaryList = summaryList) { locationMap ->
                        BackgroundExecutor.getInstance().runOnUiThread(Runnable {
                            setState {
                                copy(
                                    ipLocationMap = locationMap
                                )
                            }
                        })
                    }
                }
            })
        } else if (event is AccSummaryEvent.LaunchOtherAppPage) {
            // AuthDialogListener.onRetry writes this flag as true. It defaults to false, so the
            // first launch shows the dialog.
            val hasAuth = KeyValueStore.getBoolean("KEY_ACC_SUMMARY_HAS_AUTH", false)

            if (hasAuth) {
                openOtherAppPage(event.accSummaryId, event.accSummaryTime)
            } else {
                val authDialog = MnaCommonDialog(event.activity)
                authDialog.setTitle(MnaContext.getStringById(AppResources.StringIds.acc_summary_auth_title))
                    .setContent(MnaContext.getStringById(AppResources.StringIds.acc_summary_auth_content))
                    .setPositive(MnaContext.getStringById(AppResources.StringIds.acc_summary_confirm_auth))
                    .setNegative(MnaContext.getStringById(AppResources.StringIds.cancel))
                    .setSingle(false)
                    .setOnClickBottomListener(
                        AuthDialogListener(
                            dialog = authDialog, this, event
                        )
                    )
                authDialog.show()
            }
        }
        // Returns 0 for every event, even before the background work has finished.
        return 0
    }

    /**
     * Internal so that AuthDialogListener can call it. The ids become decimal strings, for example
     * 42L gives "42", because the route params are Strings.
     */
    internal fun openOtherAppPage(accSummaryId: Long, accSummaryTime: Long) {
        val params = HashMap<String, String>()
        params["accsummaryid"] = accSummaryId.toString()
        params["accsummarytime"] = accSummaryTime.toString()
        RouterHelper.openPageByRouter(
            "acPubgMPreDownloadActivityc_summary_other_app_compose_activity",
            params
        )
    }

    override suspend fun reportEventWithinScope(
        event: AccSummaryEvent, errCode: Int, useTimeMills: Long
    ) {

    }
}
