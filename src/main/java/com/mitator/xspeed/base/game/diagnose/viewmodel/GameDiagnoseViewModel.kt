/*
 * Runs a game network-diagnosis screen by turning each DiagnosisEvent into a copy of
 * GameDiagnoseState. Initial and Stop record the chosen game and refresh its display info.
 * StartDiagnose goes through the login helper and a privilege check before startGameDiagnose
 * resets the results and launches the diagnosis. Later events stream delays, progress and the
 * final result into state. Several manager callbacks post their setState through
 * BackgroundExecutor instead of calling it directly.
 */
package com.mitator.xspeed.base.game.diagnose.viewmodel

import android.text.TextUtils
import androidx.compose.ui.text.AnnotatedString
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.applist.data.AccAppInfo
import com.mitator.xspeed.base.applist.data.AccGameInfoHelper
import com.mitator.xspeed.base.applist.data.GameDisplayManager
import com.mitator.xspeed.base.countryline.RecommendClbLineManager
import com.mitator.xspeed.base.game.diagnose.R
import com.mitator.xspeed.base.game.diagnose.manager.GameDiagnoseManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.router.RouterHelper
import java.util.HashMap
import unnamed.AbstractHandler
import unnamed.AccModeSwitcher
import unnamed.AccState
import unnamed.BackgroundExecutor
import unnamed.ClbLineSimpleInfo
import unnamed.DiagnoseDetailData
import unnamed.DiagnoseOverview
import unnamed.GameDisplayInfo
import unnamed.NetworkDelayInfo
import unnamed.NetworkFlags
import unnamed.ReportSender

class GameDiagnoseViewModel : com.mitator.xspeed.mvi.BaseViewModel<DiagnosisEvent, GameDiagnoseState, AbstractHandler>() {
    /**
     * Holds the game last set by Initial or by a display-info load. UpdateAccStatus reads this
     * field instead of currentState, and Stop never clears it.
     */
    private var selectedGame: GameDisplayInfo? = null

    override fun setInitialState(): GameDiagnoseState {
        return GameDiagnoseState.createDefault()
    }

    /**
     * Returns 0 for every event. Event types not listed below fall into the empty else branch and
     * change nothing.
     */
    override suspend fun handleEventsWithinScope(event: DiagnosisEvent): Int? {
        when (event) {
            is DiagnosisEvent.Initial -> {
                val gameInfo = event.data
                selectedGame = gameInfo
                // isAcc is true only while acceleration runs and the accelerating app id equals
                // this game's. A null gameInfo compares against null. isTestFinish is cleared so a
                // newly chosen game starts unfinished.
                setState {
                    copy(
                        currentGameInfo = gameInfo,
                        isAcc = AccState.isAccelerating() && AccelerateManager.getCurrentAccAppId() == gameInfo?.appId,
                        isTestFinish = false,
                        curNetType = NetworkFlags.getNetworkType(MnaContext.getAppContext())
                    )
                }
                // Both lookups below need an app id, and this check is what guards the !! that
                // follows. A null or empty id leaves only the fields set just above.
                if (!TextUtils.isEmpty(gameInfo?.appId)) {
                    RecommendClbLineManager.getRecommendClbLineSimpleInfo(
                        gameInfo!!.appId
                    ) {
                        // The recommended line is applied through BackgroundExecutor rather than
                        // inside the manager's callback.
                        BackgroundExecutor.getInstance().execute(Runnable {
                            setState {
                                copy(
                                    selectClbLineInfo = it
                                )
                            }
                        })
                    }
                    // Once the request succeeds, the passed-in game is replaced by the display
                    // info built from the fetched app info. If it fails, state keeps the passed-in
                    // value.
                    loadGameDisplayInfo(gameInfo.appId) {
                        selectedGame = it
                        setState {
                            copy(
                                currentGameInfo = it
                            )
                        }
                    }
                }
            }

            is DiagnosisEvent.Stop -> {
                // Resets progress, delays, text and all three result objects to zero or empty
                // values. It also sets totalToUseShow back to true. limit, selectClbLineInfo,
                // curNetType and isAcc are left as they were.
                setState {
                    copy(
                        isTestFinish = false,
                        hasTestFinishOnce = false,
                        progress = 0,
                        totalResult = AnnotatedString(""),
                        totalToUseShow = true,
                        mainRecvSeq = 0,
                        mainDelay = 0,
                        auxRecvSeq = 0,
                        auxDelay = 0,
                        diagnoseOverviewResult = DiagnoseOverview(),
                        diagnoseEdgeRouterDelayResult = NetworkDelayInfo(),
                        gameDiagnoseResult = DiagnoseDetailData(),
                    )
                }
                // The reset above leaves currentGameInfo untouched, so it still names the game
                // that was being diagnosed.
                val gameInfo = currentState.currentGameInfo
                if (!TextUtils.isEmpty(gameInfo?.appId)) {
                    loadGameDisplayInfo(gameInfo!!.appId) {
                        selectedGame = it
                        setState {
                            copy(
                                currentGameInfo = it
                            )
                        }
                    }
                }
            }

            is DiagnosisEvent.Reset -> {
                // Opens the game search list flagged as coming from diagnosis, with the jump to
                // the game detail page turned off. The map is sized 1 only as an initial capacity;
                // it still holds both entries.
                val paramsMap: MutableMap<String, String> = HashMap(1)
                paramsMap["isfromdiagnose"] = "1"
                paramsMap["is_jump_game_detail_page"] = "0"
                RouterHelper.openPageByRouter("search_applist", paramsMap)
                ReportSender.reportMessage("diagnose_select_game", "-1000")
            }

            is DiagnosisEvent.UpdateHighDelayLimit -> {
                setState {
                    copy(limit = event.delayLimit)
                }
            }

            is DiagnosisEvent.AddMainDelay -> {
                setState {
                    copy(
                        mainRecvSeq = event.mainRecvSeq,
                        mainDelay = event.mainDelay
                    )
                }
            }

            is DiagnosisEvent.AddAuxDelay -> {
                setState {
                    copy(
                        auxRecvSeq = event.auxRecvSeq,
                        auxDelay = event.auxDelay
                    )
                }
            }

            is DiagnosisEvent.OnNetChange -> {
                setState {
                    copy(curNetType = event.netType)
                }
            }

            is DiagnosisEvent.SetProgress -> {
                setState {
                    copy(progress = event.progress)
                }
            }

            is DiagnosisEvent.UpdateAccStatus -> {
                setState {
                    // Compares against selectedGame, not currentState.currentGameInfo. When
                    // nothing is accelerating, isAcc becomes false without reading any app id.
                    copy(isAcc = if (AccState.isAccelerating()) AccelerateManager.getCurrentAccAppId() == selectedGame?.appId else false)
                }
            }

            is DiagnosisEvent.StartDiagnose -> {
                ReportSender.reportMessage("start_diagnose", "-1000")
                // The same privilege-gated start is passed as both callbacks of the login helper.
                MnaLogin.doActionWithLogin(
                    { diagnoseIfPrivileged(event.appId, event.clbLineSimpleInfo) },
                    { diagnoseIfPrivileged(event.appId, event.clbLineSimpleInfo) }
                )
            }

            is DiagnosisEvent.UpdateGameDiagnoseResult -> {
                // The finished flags are set even when the result is missing or failed, so the
                // screen leaves its running state in every case.
                setState {
                    copy(
                        isTestFinish = true, hasTestFinishOnce = true
                    )
                }
                // Only resultCode 0 counts as success. Null data or any other code shows the retry
                // toast and leaves the earlier result fields in place. On success, totalToUseShow
                // is true when nothing accelerates. While accelerating, it is false only if this
                // game is the accelerated one and the mode is 1. For example, this game
                // accelerated in mode 2 gives true.
                if (event.data != null && event.data!!.resultCode == 0) {
                    setState {
                        copy(
                            progress = 0,
                            totalResult = GameDiagnoseManager.getDiagnoseTotalResult(
                                event.data!!
                            ),
                            totalToUseShow = if (!AccState.isAccelerating()) true else AccelerateManager.getCurrentAccAppId() != currentGameInfo?.appId || AccModeSwitcher.getAccMode() != 1,
                            gameDiagnoseResult = event.data
                        )
                    }
                } else {
                    MnaContext.showToastMessage(
                        MnaContext.getStringById(R.string.tv_diagnose_test_failed_retry)
                    )
                }
            }

            is DiagnosisEvent.UpdateSelectClbLineInfo -> {
                setState {
                    copy(selectClbLineInfo = event.data)
                }
            }

            is DiagnosisEvent.SimulateRegionChange -> {
                // The line is swapped only when a line is already selected and the game has an app
                // id. A missing recommendDstKey is passed on as an empty key. If the manager
                // returns null, the current line stays selected.
                val recommendClbDstKey = event.recommendClb
                val selectClbLineInfo: ClbLineSimpleInfo? = currentState.selectClbLineInfo
                val gameInfo = currentState.currentGameInfo
                if (selectClbLineInfo != null && !TextUtils.isEmpty(gameInfo?.appId)) {
                    val key =
                        selectClbLineInfo.recommendDstKey ?: ""
                    val clbLineSimpleInfo = RecommendClbLineManager.getClbLineSimpleInfo(
                        recommendClbDstKey, key, gameInfo!!.appId
                    )
                    if (clbLineSimpleInfo != null) {
                        setState {
                            copy(selectClbLineInfo = clbLineSimpleInfo)
                        }
                    }
                }
            }

            else -> {}
        }
        return 0
    }

    /**
     * Intentionally empty, so no events are reported from here.
     */
    override suspend fun reportEventWithinScope(
        event: DiagnosisEvent,
        errCode: Int,
        useTimeMills: Long
    ) {
    }

    /**
     * Steps run in a fixed order: reset the results and compute limit, start the diagnosis, then
     * register the overview and edge-router delay callbacks. Each callback posts its setState
     * through BackgroundExecutor. Because of the reset, the new run starts from empty results and
     * zero progress.
     */
    private fun startGameDiagnose(appId: String, clbLine: ClbLineSimpleInfo?) {
        setState {
            copy(
                isAcc = (AccState.isAccelerating() && AccelerateManager.getCurrentAccAppId() == appId),
                isTestFinish = false,
                progress = 0,
                limit = GameDiagnoseManager.getDelayLimit(appId, clbLine),
                mainRecvSeq = 0,
                mainDelay = 0,
                auxRecvSeq = 0,
                auxDelay = 0,
                diagnoseOverviewResult = DiagnoseOverview(),
                diagnoseEdgeRouterDelayResult = NetworkDelayInfo(),
                gameDiagnoseResult = DiagnoseDetailData(),
            )
        }
        // Starts the run before the result callbacks are registered.
        GameDiagnoseManager.startGameDiag(appId, clbLine)
        GameDiagnoseManager.getDiagnoseOverviewResult(appId, clbLine) {
            BackgroundExecutor.getInstance().execute(Runnable {
                setState {
                    copy(
                        diagnoseOverviewResult = it
                    )
                }
            })
        }
        GameDiagnoseManager.getDiagnoseEdgeRouterDelayResult {
            BackgroundExecutor.getInstance().execute(Runnable {
                setState {
                    copy(
                        diagnoseEdgeRouterDelayResult = it
                    )
                }
            })
        }
    }

    /**
     * If the speedTest privilege is unavailable, the buy-VIP dialog is shown and the method
     * returns without touching state or starting anything.
     */
    private fun diagnoseIfPrivileged(appId: String, clbLine: ClbLineSimpleInfo?) {
        if (!com.mitator.xspeed.base.vip.PrivilegeManager.canUsePrivilege("speedTest")) {
            com.mitator.xspeed.base.vip.PrivilegeManager.showTimesLimitedBuyVipDialog("speedTest")
            return
        }
        startGameDiagnose(appId, clbLine)
    }

    /**
     * Fetches the app info with the two fixed flags. onLoaded runs only on success and only when
     * the display manager returns a non-null info.
     */
    private fun loadGameDisplayInfo(
        appId: String,
        onLoaded: (GameDisplayInfo) -> Unit
    ) {
        AccGameInfoHelper.requestAccGameInfo(
            appId,
            true,
            false,
            object : AccGameInfoHelper.AccGameInfoCallback {
                override fun onSuccess(info: AccAppInfo?) {
                    GameDisplayManager.getGameDisplayInfoFromAccAppInfo(info)?.let(onLoaded)
                }

                // A failed request is ignored, so callers keep the game info they already had.
                override fun onFailed(flag: Boolean) {}
            }
        )
    }
}
