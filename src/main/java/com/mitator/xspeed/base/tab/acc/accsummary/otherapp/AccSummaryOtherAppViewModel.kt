/*
 * Turns one stored summary report into screen state. On Initial, work moves to a background
 * thread: the report is fetched by id and time, its JSON list of AccSummary entries is parsed, and
 * the repository derives total, per-app and per-IP traffic. The results are posted to the UI
 * thread in a single setState. IP locations come later through a repository callback and are set
 * in a second update. SwitchDisplayType only updates displayType.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.otherapp

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.settings.R
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.mvi.BaseViewModel
import unnamed.NonInstantiableBase as AccSummaryOtherAppEffect
import unnamed.BackgroundExecutor
import unnamed.JsonUtil
import unnamed.TimeUtil

class AccSummaryOtherAppViewModel : BaseViewModel<AccSummaryOtherAppEvent, AccSummaryOtherAppState, AccSummaryOtherAppEffect>() {
    override fun setInitialState(): AccSummaryOtherAppState {
        return AccSummaryOtherAppState.createDefault()
    }

    override suspend fun handleEventsWithinScope(event: AccSummaryOtherAppEvent): Int {
        when (event) {
            is AccSummaryOtherAppEvent.Initial -> {
                // This returns as soon as the work is scheduled, so the state fills in later.
                BackgroundExecutor.instance().runOnBackground {
                    val accSummaryReportEntity = AccSummaryReportRepository.getAccSummaryInfoWithAccSummaryId(event.accSummaryId, event.accSummaryTime)
                    // A missing report or a missing info field becomes an empty string for
                    // parseList, and the result is still handled as nullable below.
                    val accSummaryInfoList = JsonUtil.parseList(accSummaryReportEntity?.accSummaryInfo?:"", AccSummary::class.java)
                    // The range spans the earliest start and the latest stop. For example, starts
                    // of 100 and 50 with stops of 200 and 300 give 50 to 300. A null or empty list
                    // gives 0 for both, and that 0 is still formatted.
                    val accStartTime = accSummaryInfoList?.mapNotNull { it.accStartTime }?.minOrNull() ?: 0L
                    val accStopTime = accSummaryInfoList?.mapNotNull { it.accStopTime }?.maxOrNull() ?: 0L
                    // An empty list yields null here instead of calling the repository, and the
                    // two lists below behave the same way.
                    val totalTrafficSize = accSummaryInfoList?.let {
                        if (it.isNotEmpty()) {
                            AccSummaryReportRepository.getOtherAppTotalTrafficSize(it)
                        } else {
                            null
                        }
                    }
                    val otherAppTrafficList = accSummaryInfoList?.let {
                        if (it.isNotEmpty()) {
                            AccSummaryReportRepository.getOtherAppTrafficInfoList(it)
                        } else {
                            null
                        }
                    }
                    val otherIpTrafficList = accSummaryInfoList?.let {
                        if (it.isNotEmpty()) {
                            AccSummaryReportRepository.getOtherIpTrafficInfoList(it)
                        } else {
                            null
                        }
                    }
                    // copy keeps displayType and ipLocationMap, so a display switch made before
                    // this point survives the update.
                    BackgroundExecutor.instance().runOnUi {
                        setState {
                            copy(
                                accTimeDesc = MnaContext.getStringById(R.string.acc_summary_acc_time) + ": " +
                                        TimeUtil.format(accStartTime,  "yyyy-MM-dd HH:mm") + " to " + TimeUtil.format(accStopTime , "yyyy-MM-dd HH:mm"),
                                otherAppTotalTrafficSize = totalTrafficSize,
                                otherAppTrafficInfoList = otherAppTrafficList,
                                otherIpTrafficInfoList = otherIpTrafficList
                            )
                        }
                    }
                    // This runs for any non-null list, including an empty one, and its update may
                    // land before or after the one above.
                    accSummaryInfoList?.let {
                        AccSummaryReportRepository.getAllIpLocationMapInfo(it){ locationMap->
                            BackgroundExecutor.instance().runOnUi {
                                setState {
                                    copy(ipLocationMap = locationMap)
                                }
                            }
                        }
                    }
                }

            }
            is AccSummaryOtherAppEvent.SwitchDisplayType -> {
                setState { copy(displayType = event.displayType) }
            }
        }
        // Both event branches return 0.
        return 0
    }

    override suspend fun reportEventWithinScope(event: AccSummaryOtherAppEvent, errCode: Int, useTimeMills: Long) {

    }
}
