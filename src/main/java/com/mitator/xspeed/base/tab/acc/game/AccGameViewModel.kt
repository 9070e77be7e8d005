/*
 * Drives the game acceleration screen by turning each AccGameEvent into changes of AccGameState
 * through setState, with navigation sent out as effects. Event handling reads the current and
 * history games from AccGameRepository and fetches server line info from AccCountryLineManager.
 * Acceleration starts through AccelerateLauncher only after a login check and, in Xriver mode, a
 * privilege check. Results that arrive in callbacks are posted through BackgroundExecutor before
 * they touch state. A periodic task named "accTimerTask" refreshes operator info and the
 * dual-channel alert; ClickAccGameEntry registers it and onCleared removes it. Mode changes made
 * while accelerating either hot-switch the VPN mode or restart acceleration with a stop, a 300 ms
 * delay and a fresh start.
 */
package com.mitator.xspeed.base.tab.acc.game

import android.app.Activity
import android.text.TextUtils
import com.zallalia.android.lib.lifecycle.ApplicationObserver
import com.mitator.xspeed.acc.AccGameRepository
import com.mitator.xspeed.acc.AccSwitchHelper
import com.mitator.xspeed.base.acc.core.line.GameRegionShowUtil
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.settings.CacheCleaner
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.utils.APKUtilsExtra
import com.talrolor.mnavpncomm.wrapper.VpnComm
import unnamed.AccModeSwitcher
import unnamed.AccelerateLauncher
import unnamed.AccState as AccRunState
import unnamed.BackgroundExecutor
import unnamed.KeyValueStore
import unnamed.LocalBroadcastSender
import unnamed.LogHelper
import unnamed.LoginReporter
import unnamed.NetworkFlags
import unnamed.ActionCallback
import unnamed.ReportSender
import unnamed.BaseTask as IntervalTask
import unnamed.MobileChannelSwitch
import unnamed.NetworkOperatorHelper
import unnamed.TaskRunner
import unnamed.showBuyVipGuideDialogByKey

/**
 * Holds no fields of its own; all screen data lives in the base class state and is read back
 * through uiState.value or currentState.
 */
class AccGameViewModel : BaseViewModel<AccGameEvent, AccGameState, AccGameEffect>() {

    override fun setInitialState() = AccGameState.default()

    /**
     * Every path returns 0, including the early exits in SelectAccMode, so the return value never
     * tells events apart.
     */
    override suspend fun handleEventsWithinScope(event: AccGameEvent): Int {
        when (event) {
            is AccGameEvent.ClickAccGameEntry -> {
                // Reloads from the repository rather than trusting state, clears any earlier error
                // and syncs the mode to the UI mode currently selected in AccModeSwitcher.
                val currentAccGame = AccGameRepository.getCurrentAccGame()
                val historyAccGameList = AccGameRepository.getHistoryAccGame()
                setState {
                    copy(
                        currentGameInfo = currentAccGame,
                        historyGameList = historyAccGameList,
                        accErrorCode = null,
                        accMode = AccModeSwitcher.getSelectUiMode()
                    )
                }
                // startTimerTask removes any task with the same name first, so repeated entry
                // clicks still leave only one periodic task.
                startTimerTask()
            }
            is AccGameEvent.SelectCurrentAccGame -> {
                AccGameRepository.addAccGame(event.data) //添加游戏到缓存中
                // The repository is read again after adding, so state holds whatever it now
                // reports as current and history.
                val currentAccGame = AccGameRepository.getCurrentAccGame()
                val historyAccGameList = AccGameRepository.getHistoryAccGame()
                setState {
                    copy(
                        currentGameInfo = currentAccGame,
                        historyGameList = historyAccGameList,
                        accErrorCode = null
                    )
                }
                val appId = currentAccGame?.appId
                // A null or empty appId skips the line lookup entirely; past this check the
                // appId!! calls below cannot throw.
                if (!TextUtils.isEmpty(appId)) {
                    if (AccRunState.isAccelerating() && appId == AccelerateManager.getCurAccAppId()) {//已经开启了加速模式且是当前正在加速的游戏
                        setState {
                            copy(
                                selectAccClbInfo = AccCountryLineManager.getSelectAccClbInfoWithCache(appId!!)//直接从内存中获取缓存，这里必须用同步方式
                            )
                        }
                    } else {//普通模式
                        //发起请求选择游戏线路
                        AccCountryLineManager.getSelectAccClbInfo(appId!!) { clbInfo ->
                            clbInfo?.let {
                                // A null clbInfo leaves the previous selection in place; a
                                // non-null one is posted through BackgroundExecutor before it is
                                // stored.
                                BackgroundExecutor.get().post {
                                    setState {
                                        copy(
                                            selectAccClbInfo = clbInfo
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is AccGameEvent.ClickBackAccGame -> {
                // Only the history list is refreshed; the current game and the selected line stay
                // as they are.
                val historyAccGameList = AccGameRepository.getHistoryAccGame()
                setState {
                    copy(historyGameList = historyAccGameList)
                }
            }
            is AccGameEvent.StartAcc -> {
                // Stale error and alert are cleared even when data is null, in which case no
                // acceleration is requested.
                setState {
                    copy(accErrorCode = null, showAlertTips = false)
                }
                val data = event.data
                if (data != null) {
                    startAccWithPrivilegeCheck(event.activity, data.appId, data.appName)
                }
            }
            is AccGameEvent.StopAcc -> {
                AccelerateLauncher.stopAccelerate(event.activity, event.showDialog)
            }
            is AccGameEvent.ResetAccGame -> {
                // Sends the main route with tab "app_tab" and reports "select_game" with "-1000".
                setEffect { AccGameEffect.LaunchRoute("main", hashMapOf("tab" to "app_tab")) }
                ReportSender.reportMessage("select_game", "-1000")
            }
            is AccGameEvent.ClickRemoveAccGameHistory -> {
                // The message is HTML: a prefix string, the game name in a coloured font tag and
                // quotes, a suffix string and a full-width question mark.
                var dialog = MnaCommonDialog(event.activity)
                var mContent = "${MnaContext.getStringById(R.string.confirm_to_remove_from_history_list)}" +
                    " <font color='#00FAFF'>“${event.data.appName}”</font>" +
                    "${MnaContext.getStringById(R.string.history_list_icon)}？"
                dialog.setHtmlContent(mContent)
                    .setPositive(MnaContext.getStringById(R.string.confirm_to_remove))
                    .setNegative(MnaContext.getStringById(R.string.dialog_button_cancel))
                    .setOnClickBottomListener(object : ActionCallback {
                        // In this dialog onConfirm only dismisses and reports
                        // "history_game_remove_no"; the removal itself happens in onRetry.
                        override fun onConfirm() {
                            dialog.dismiss()
                            ReportSender.reportMessageButton("history_game_remove_no", event.data.appId,"-1000")
                        }

                        override fun onRetry() {
                            dialog.dismiss()
                            // Both current game and history are read again, so state matches the
                            // repository even if the removed entry was the current game.
                            AccGameRepository.removeAccGame(event.data)
                            setState {
                                copy(currentGameInfo = AccGameRepository.getCurrentAccGame(), historyGameList = AccGameRepository.getHistoryAccGame())
                            }
                            ReportSender.reportMessageButton("history_game_remove_yes", event.data.appId,"-1000")
                        }

                        override fun onCancel() {
                            dialog.dismiss()
                        }
                    }).show()
                // Reported when the dialog opens, before the user picks either button.
                ReportSender.reportMessageButton("history_game_remove", event.data.appId,"-1000")
            }
            is AccGameEvent.UpdateAccProgress -> {
                setState {
                    // Progress is scaled against 150, so 75 gives 0.5 and 150 gives 1.0.
                    copy(accProgress = event.progress / 150f)
                }
                if (event.progress == 150) {//加速成功
                    // The game is launched only when progress is exactly 150 and
                    // isStartGameCtlUser() is true; missing package or name values are passed as
                    // empty strings.
                    if (CacheCleaner.isStartGameCtlUser()) {
                        APKUtilsExtra.startApp(
                            uiState.value.currentGameInfo?.packageName ?: "",
                            uiState.value.currentGameInfo?.appName ?: ""
                        )
                    }
                }
            }
            is AccGameEvent.UpdateAccStatus -> {//监听当前游戏加速状态
                // The status is stored first for every value; only ACC_SUCCESS and ACC_STOPPED
                // also clear other fields.
                setState {
                    copy(accState = event.accState)
                }
                if (event.accState == AccStatusManager.AccState.ACC_SUCCESS) {//加速中
                    setState {
                        copy(accErrorCode = null)
                    }
                    //统计加速时长
                    val duration = AccDurationManager.duration.value
                    if (duration < 3000) {
                        TaskRunner.runTask {

                        }
                    }

                } else if (event.accState == AccStatusManager.AccState.ACC_STOPPED) {//停止加速
                    // Unlike ACC_SUCCESS, which clears only the error, stopping also hides the
                    // alert tip.
                    setState {
                        copy(accErrorCode = null, showAlertTips = false)
                    }
                }
            }
            is AccGameEvent.ChangeAccGame -> {
                // Read before any state change, so the report at the end names the game that was
                // current when the event arrived.
                val currentAccAppInfo = uiState.value.currentGameInfo

                //加速中切换游戏
                if (currentAccAppInfo != null
                    && uiState.value.accState == AccStatusManager.AccState.ACC_SUCCESS
                ) {
                    // This path is taken only when a game is current and the state is ACC_SUCCESS;
                    // the data is handed to AccSwitchHelper with the old appId. The else path
                    // matches SelectCurrentAccGame but does no line lookup.
                    AccSwitchHelper.doAccGameSwitch(
                        event.activity,
                        event.data,
                        true,
                        currentAccAppInfo.appId
                    )
                } else {//游戏选择
                    AccGameRepository.addAccGame(event.data) //添加游戏到缓存中
                    val currentAccGame = AccGameRepository.getCurrentAccGame()
                    val historyAccGameList = AccGameRepository.getHistoryAccGame()
                    setState {
                        copy(
                            currentGameInfo = currentAccGame,
                            historyGameList = historyAccGameList,
                            accErrorCode = null
                        )
                    }
                }
                // Stays empty when there was no current game or its appId was null.
                var startAppId = ""
                currentAccAppInfo?.let {
                    startAppId = it.appId ?: ""
                }
                ReportSender.reportMessageItem("switch_recent_acc_game", event.data.appId, startAppId, "-1000")

            }
            is AccGameEvent.UpdateNetworkQuality -> {
                // Each metric is -1 whenever isAccelerating() is false, whatever values the event
                // carries.
                setState {
                    //停止加速后，清除参数
                    copy(
                        networkLag = if (AccRunState.isAccelerating()) event.lag else -1,
                        networkReduced = if (AccRunState.isAccelerating()) event.reduced else -1,
                        networkStability = if (AccRunState.isAccelerating()) event.stability else -1
                    )
                }
            }
            is AccGameEvent.UpdateClbInfo -> {
                setState {
                    copy(selectAccClbInfo = event.selectAccClbInfo)
                }
            }
            is AccGameEvent.ClickServerRegion -> {
                //选择线路回调
                val callback = object : GameRegionShowUtil.RegionSelectCallback {
                    override fun onRegionChanged(region: String?) {
                    }

                    override fun onRegionSelected(region: String?) {
                    }
                }
                // Both callback methods are empty, so this branch changes no state itself; it
                // passes the accelerated app id, or an empty string when none, together with true.
                GameRegionShowUtil.handleGameRegionSelect(event.activity, event.data, event.serverRegionId,true, AccelerateManager.getCurrentAccAppInfo()?.appId ?: "", callback)
            }

            is AccGameEvent.SelectAccMode -> {
                setState {
                    // Resetting first means that when the switch below is refused, the UI falls
                    // back to the mode really in use.
                    copy(accMode = AccModeSwitcher.getSelectUiMode()) //先重置
                }
                val clickMode = event.clickMode
                val selectUi = AccModeSwitcher.getSelectUiMode()
                LogHelper.logDebug("SelectAccMode selectUiMode:$selectUi,clickMode:$clickMode")
                // When not accelerating, or when the same mode is clicked, the handler returns
                // with only that reset applied.
                if (!AccRunState.isAccelerating()) {
                    return 0
                }
                if (clickMode == selectUi) {//模式相同,return
                    return 0
                }
                //Smart 和 Force 模式切换，使用渐进式
                val isNeedHotSwitch =
                    (clickMode == 1 && selectUi == 2) ||
                            (clickMode == 2 && selectUi == 1)
                //Auto 与 极速模式切换 和 Extreme 与 非极速 模式切换，需要重启
                val isNeedRestartVpn =
                    selectUi == 0 && AccModeSwitcher.isExtremeMode(
                        clickMode
                    ) ||
                            AccModeSwitcher.isExtremeMode(
                                selectUi
                            ) && clickMode == 0
                LogHelper.logDebug("SelectAccMode isNeedHotSwitch:$isNeedHotSwitch,isNeedRestartVpn:$isNeedRestartVpn")
                if (isNeedHotSwitch) {
                    setState {
                        copy(accMode = clickMode)
                    }
                    // The UI mode is updated even when the final mode is locked, but in that case
                    // neither the manager nor VpnComm is told.
                    val needHotSwitch =
                        !AccModeSwitcher.isLockedMode(AccelerateManager.getCurrentFinalAccMode())
                    if (needHotSwitch) {
                        val accMode: Int = AccModeSwitcher.toAccMode(clickMode)
                        AccelerateManager.hotSwitchMode(accMode)
                        VpnComm.setAccMode(accMode)
                    }

                } else if (isNeedRestartVpn) {
                    restartVpnInAccelerating()
                }
            }

            is AccGameEvent.UpdateNetworkOperatorInfo -> {
                // The operator ids are posted, while handleNetworkChange runs right away without
                // waiting for that post.
                BackgroundExecutor.get().post {
                    setState {
                        copy(
                            wifiOperatorSetId = event.wifiOperatorSetId,
                            mobileOperatorSetId = event.mobileOperatorSetId
                        )
                    }
                }
                handleNetworkChange()
            }

            is AccGameEvent.ShowAccGameList -> {
                showDualChannelTips()
            }

            is AccGameEvent.NetworkChange -> {
                val networkChangeEvent = event.networkChangeEvent
                // A lookup happens only when the network is available and its type changed. It is
                // also skipped when this game is the one being accelerated or when a line is
                // stored under "KEY_ACC_CLB_SELECTED" plus the appId.
                if (NetworkFlags.isNetworkAvailable(networkChangeEvent.curNetType) //网络可用
                    && (networkChangeEvent.curNetType != networkChangeEvent.lastNetType)) {//切换了网络
                    val currentAccGame = AccGameRepository.getCurrentAccGame()
                    val appId = currentAccGame?.appId
                    if (!TextUtils.isEmpty(appId)) {
                        if (AccRunState.isAccelerating() && appId == AccelerateManager.getCurAccAppId()) {

                        } else {
                            //如果选择了服务器线路
                            if (!TextUtils.isEmpty(KeyValueStore.getString("KEY_ACC_CLB_SELECTED$appId", ""))) {

                            } else {
                                //发起请求选择游戏线路
                                AccCountryLineManager.getSelectAccClbInfo(appId!!) { clbInfo ->
                                    clbInfo?.let {
                                        BackgroundExecutor.get().post {
                                            setState {
                                                copy(selectAccClbInfo = clbInfo)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is AccGameEvent.SimulateRegionChange -> {
                val currentAccGame = AccGameRepository.getCurrentAccGame()
                val appId = currentAccGame?.appId
                if (!TextUtils.isEmpty(appId)) {
                    val recommendClb = event.recommendClb
                    // The simulated line is written as both the recommended and the selected line
                    // before its display info is read.
                    AccCountryLineManager.updateRecommendClb(recommendClb, appId!!)
                    AccCountryLineManager.updateSelectClb(recommendClb, appId!!)
                    val regionInfo = AccCountryLineManager.getSelectAccCountryLineShowInfo(recommendClb,appId!!)
                    if (regionInfo != null) {
                        setState {
                            copy(selectAccClbInfo = regionInfo)
                        }
                        // A restart happens only when display info exists, acceleration is running
                        // and isMediaAcc() is false.
                        if (AccRunState.isAccelerating() && !AccelerateManager.isMediaAcc()) {
                            restartVpnInAccelerating()
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * 检查是否是双通道+单wifi
     */
    private fun checkDualChannel2SingleWifi() {
        // Shares state with the timer task, which calls it on each run while the app is in the
        // foreground.
        var presentNetwork = NetworkFlags.getNetworkType(MnaContext.getAppContext())
        // showAlertTips is written only when all three conditions hold; otherwise it keeps its
        // earlier value.
        if (AccRunState.isAccelerating()
            && AccModeSwitcher.isDualChannelMode(AccelerateManager.getCurrentFinalAccMode())
            && NetworkFlags.isSingleWifi(presentNetwork)) {//如果是双通道，并且是wifi网络
            BackgroundExecutor.get().post {//线程切换
                setState {
                    // The tip shows exactly when the mobile channel switch is not opened.
                    copy(showAlertTips = !MobileChannelSwitch.get().isOpened())
                }
            }
        }
    }

    /**
     * 双通道模式+单WIFI模式时，提醒用户开启副通道。
     */
    private fun showDualChannelTips() {
        if (!AccRunState.isAccelerating()) {
            return
        }
        val presentNetwork = LocalBroadcastSender.getNetworkType()
        // The two checks use different network types: isWifiConnected here, but isSingleWifi for
        // the dual-channel check.
        val isForceModeWithWifi = AccModeSwitcher.isExtremeMode(AccModeSwitcher.getSelectUiMode())
                && NetworkFlags.isWifiConnected(presentNetwork)
        val isDualChannelWithWifi = AccModeSwitcher.isDualChannelMode(AccelerateManager.getCurrentFinalAccMode())
                && NetworkFlags.isSingleWifi(presentNetwork)
                && !MobileChannelSwitch.get().isOpened()

        // The extreme-mode dialog wins over the toast when both conditions hold.
        if (isForceModeWithWifi) {
            val content = MnaContext.getStringById(R.string.wifi_disconnect_to_base_vip_tips)
            var dialog = MnaCommonDialog(MnaContext.getCurrentActivity())
            dialog.setTitle(MnaContext.getStringById(R.string.common_reminder_title))
                .setContent(content)
                .setPositive(MnaContext.getStringById(R.string.switch_mode))
                .setNegative(MnaContext.getStringById(R.string.dialog_button_cancel))
                .setOnClickBottomListener(object : ActionCallback {
                    override fun onConfirm() {
                        dialog.dismiss()
                    }

                    // Only onRetry restarts acceleration; onConfirm and onCancel just close the
                    // dialog.
                    override fun onRetry() {
                        dialog.dismiss()
                        restartVpnInAccelerating()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }
                }).show()
        } else if (isDualChannelWithWifi) {
            MnaContext.showToastMessage(MnaContext.getStringById(R.string.dual_channel_mobile_switch_open_reminder_msg))
        }
    }

    /**
     * Wifi/蜂窝 网络切换
     */
    private fun handleNetworkChange() {
        // When not accelerating, neither the alert nor the mode is touched.
        if (!AccRunState.isAccelerating()) {
            return
        }
        val presentNetwork = LocalBroadcastSender.getNetworkType()
        val isForceModeWithWifi = AccModeSwitcher.isExtremeMode(AccModeSwitcher.getSelectUiMode())
                && NetworkFlags.isWifiConnected(presentNetwork)
        BackgroundExecutor.get().post {
            setState {
                // Unlike checkDualChannel2SingleWifi, this sets the alert to false as well as true
                // on every call while accelerating.
                copy(showAlertTips = isForceModeWithWifi)
            }
        }
        val isWifi = NetworkFlags.isSingleWifi(
            presentNetwork
        )
        // In eSport mode on single Wi-Fi, the UI mode becomes 2 when canAccByPrivilege refuses
        // "eSportMode" for the user and 1 when it allows it.
        if (AccModeSwitcher.isESportMode(AccModeSwitcher.getSelectUiMode()) && isWifi) {
            val userInfo = MnaUser.userInfo
            val uiMode = if (!PrivilegeManager.canAccByPrivilege(userInfo,
                    "eSportMode")) 2 else 1
            setState {
                copy(accMode = uiMode)
            }
        }
    }

    private fun restartVpnInAccelerating() {
        // Without a current activity nothing happens, not even the stop.
        var activity = MnaContext.getCurrentActivity()
        if (activity != null) {
            // Stops without a dialog; after 300 ms the work is posted again and the start uses the
            // game in currentState at that moment, or empty strings if none.
            AccelerateLauncher.stopAccelerate(activity, false)
            BackgroundExecutor.get().postDelayed({
                BackgroundExecutor.get().post {
                    setState {
                        copy(accErrorCode = null, showAlertTips = false)
                    }
                    startAccWithPrivilegeCheck(
                        activity,
                        currentState.currentGameInfo?.appId ?: "",
                        currentState.currentGameInfo?.appName ?: ""
                    )
                }
            }, 300)
        }
    }

    override suspend fun reportEventWithinScope(event: AccGameEvent, errCode: Int, useTimeMills: Long){

    }

    /**
     * The checks run in order: login first, then the eSport privilege in Xriver mode, then the
     * request; a failed check opens a page or dialog and never requests acceleration.
     */
    private fun startAccWithPrivilegeCheck(activity: Activity, appId: String, appName: String) {
        //未登录检查
        if (!MnaLogin.isLogin()) {
            // A user who is not logged in only gets the login page; the acceleration is not
            // retried afterwards.
            RouterHelper.openPageByRouter("login")
            return
        }
        if (MnaContext.isXriverMode) { //Xriver 版本特权检查
            val hasESportVip = PrivilegeManager.hasPrivilege("eSportMode")
            if (!hasESportVip) {//没有电竞VIP
                if(MnaContext.isXriverMode) {
                    PrivilegeManager.showBuyVipDialogByPrivilege(
                        "eSportMode",  "eSportAcc"
                    )
                } else {
                    showBuyVipGuideDialogByKey("dialogNoVIPNoEsport", "eSportAcc", object : ActionCallback {
                        override fun onConfirm() {
                        }

                        override fun onRetry() {
                        }

                        override fun onCancel() {
                        }
                    })
                }
                return
            }
        }

        //发起电竞加速请求
        AccelerateLauncher.requestAccelerate(
            activity,
            appId,
            appName
        ) { it ->
            setState {
                // The launcher's callback value is stored as the error code, which the other
                // handlers clear back to null.
                copy(accErrorCode = it)
            }
        }
    }

    private fun startTimerTask() {
        stopTimerTask()
        // The task uses interval 6 and early run time 0, and its name "accTimerTask" is the key
        // stopTimerTask removes by.
        LoginReporter.get().addTask(object : IntervalTask() {
            override fun getMyInterval(): Int {
                return 6
            }

            override fun getNextEarlyRunTime(): Int {
                return 0
            }

            override fun doTask() {
                // Skipped while the app is in the background, so operator info and the alert are
                // refreshed only in the foreground.
                if (!ApplicationObserver.isAPPBackground()) {
                    val operatorValue = NetworkOperatorHelper.getOperatorName(LocalBroadcastSender.getNetworkType())
                    BackgroundExecutor.get().post {
                        setState {
                            // The operator name replaces wifiOperatorSetId whatever the network
                            // type, so it can overwrite the id set by UpdateNetworkOperatorInfo.
                            copy(wifiOperatorSetId = operatorValue)
                        }
                    }
                    checkDualChannel2SingleWifi()
                }
            }

            override fun getTaskName(): String {
                return "accTimerTask"
            }
        })
    }

    private fun stopTimerTask() {
        // Removing by name is the only link to the task, so any name change must be made in both
        // places.
        LoginReporter.get().removeTask("accTimerTask")
    }

    override fun onCleared() {
        // Removes the task before the base class clears, so the task no longer posts state updates
        // for this view model.
        stopTimerTask()
        super.onCleared()
    }
}
