/*
 * Turns an Initial event into screen state for one acceleration session's game traffic. The
 * event's id and time select a stored report, whose JSON body is parsed into a list of sessions,
 * and the session whose start time matches is picked. Its time range, total traffic and per-IP
 * traffic go out in one state update, and IP locations for the whole list arrive later through a
 * callback as a second update.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.gametrafficdetail

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.settings.AppStrings
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.mvi.BaseViewModel
import unnamed.BackgroundExecutor
import unnamed.JsonUtil as JsonParser2
import unnamed.NonInstantiableBase
import unnamed.TimeUtil

class AccSummaryGameTrafficDetailViewModel :
    BaseViewModel<AccSummaryGameTrafficDetailEvent, AccSummaryGameTrafficDetailState, NonInstantiableBase>() {

    override fun setInitialState(): AccSummaryGameTrafficDetailState =
        AccSummaryGameTrafficDetailState.empty()

    /**
     * Returns 0 as soon as the background task is queued, so the code says nothing about whether
     * loading succeeded.
     */
    override suspend fun handleEventsWithinScope(event: AccSummaryGameTrafficDetailEvent): Int {
        when (event) {
            is AccSummaryGameTrafficDetailEvent.Initial -> {
                // Load the summary in the background, then publish the results on the main thread
                BackgroundExecutor.getInstance().runInBackground {
                    // When no report is found this is null, and the parse below receives an empty
                    // string instead.
                    val accSummaryInfo =
                        AccSummaryReportRepository.getAccSummaryInfoWithAccSummaryId(
                            event.accSummaryId,
                            event.accSummaryTime
                        )?.accSummaryInfo
                    val accSummaryList =
                        JsonParser2.parseList(accSummaryInfo ?: "", AccSummary::class.java)
                    // Matches on exact start time and takes the first hit; with no match the total
                    // and IP list stay null.
                    var accSummary = accSummaryList?.find{
                        it.accStartTime == event.accSummaryStartAccTime
                    }
                    val totalTrafficSize = accSummary?.let {
                        AccSummaryReportRepository.getGameTotalTrafficSize(it)
                    }
                    val ipTrafficInfoList = accSummary?.let {
                        AccSummaryReportRepository.getGameIpTrafficInfoInfo(it)
                    }

                    BackgroundExecutor.getInstance().runOnMainThread {
                        setState {
                            // Only the time text, total and IP list are copied, leaving
                            // ipLocationMap untouched, so this update and the location update can
                            // land in either order without overwriting each other; with no matched
                            // session both times are formatted from 0L.
                            copy(
                                accTimeDesc = "${MnaContext.getStringById(
                                    AppStrings.strings.acc_summary_acc_time) }: ${
                                    TimeUtil.format(
                                        accSummary?.accStartTime ?: 0L, "yyyy-MM-dd HH:mm"
                                    )
                                } to ${
                                    TimeUtil.format(
                                        accSummary?.accStopTime ?: 0L, "yyyy-MM-dd HH:mm"
                                    )
                                }",
                                totalTrafficSize = totalTrafficSize,
                                ipTrafficInfoList = ipTrafficInfoList
                            )
                        }
                    }

                    // Location lookup uses every parsed session, not just the matched one, and is
                    // skipped when parsing returns null.
                    if (accSummaryList != null) {
                        AccSummaryReportRepository.getAllIpLocationMapInfo(accSummaryList) { ipLocationMap ->
                            BackgroundExecutor.getInstance().runOnMainThread {
                                setState {
                                    copy(ipLocationMap = ipLocationMap)
                                }
                            }
                        }
                    }
                }
            }
            else -> {}
        }
        return 0
    }

    override suspend fun reportEventWithinScope(
        event: AccSummaryGameTrafficDetailEvent,
        errCode: Int,
        useTimeMills: Long
    ) {
    }
}
