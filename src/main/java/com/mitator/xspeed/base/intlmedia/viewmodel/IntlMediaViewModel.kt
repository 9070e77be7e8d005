/*
 * Drives the media-acceleration screen as an MVI view model: handleEventsWithinScope sends each
 * AccelerateEvent to a handler, which reads currentState or uiState.value, updates state through
 * setState with copy and emits one-shot effects through setEffect. IntlMediaRepository supplies
 * region lists and stores the last chosen region for each service type. The dstId of a chosen
 * region is passed to AccCountryLineManager as the second-hop id, and acceleration starts through
 * AccelerateLauncher after login and privilege checks. Starting is ordered: a region must be
 * selected first, and for SPOTIFY a guide can come before executeAcceleration. A single delay
 * subscription id is shared by the pause, resume, stop and onCleared paths.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import android.app.Activity
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.mitator.xspeed.acc.line.api.LineDelayCfg
import com.mitator.xspeed.base.acc.clbdelay.ClbDelayManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import com.mitator.xspeed.base.intlmedia.repository.IntlMediaRepository
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.router.RouterHelper
import kotlinx.coroutines.launch
import unnamed.AccState
import unnamed.AccelerateCallbacks
import unnamed.AccelerateLauncher
import unnamed.ClbDelayConfig
import unnamed.LogHelper
import unnamed.NetworkStats
import unnamed.ReportSender
import unnamed.serviceTypeKey
import unnamed.showBuyVipGuideDialogByKey

/**
 * 国际影音加速ViewModel
 */
class IntlMediaViewModel : BaseViewModel<AccelerateEvent, IntlMediaState, AccelerateState>(){

    /**
     * Holds the log tag and the encoded site address, which is decoded on demand rather than kept
     * as plain text.
     */
    companion object {
        private const val TAG = "IntlMediaViewModel"

        /** The Spotify site opened by OpenSpotifyWebView; decoded on every read. */
        val spotifyUrl: String get() = decodeSpotifyUrl()

        private const val SPOTIFY_URL_BASE64 = "aHR0cHM6Ly93d3cuc3BvdGlmeS5jb20vaGstZW4vZnJlZS8="

        /**
         * Decodes the constant with Base64.DEFAULT flags and reads the resulting bytes as UTF-8,
         * so a new String is built on each call.
         */
        private fun decodeSpotifyUrl(): String {
            val bytes = Base64.decode(SPOTIFY_URL_BASE64, Base64.DEFAULT)
            return String(bytes, Charsets.UTF_8)
        }
    }

    /**
     * Loads region lists and persists the last confirmed region key for each service type;
     * handleSwitchServiceType and handleInitialize read those saved keys back.
     */
    internal val repository = IntlMediaRepository()

    /**
     * Id of the current ClbDelayManager subscription, or null when none is active; the pause and
     * resume handlers do nothing while it is null.
     */
    private var delaySubscriptionId: String? = null

    /**
     * initial state
     */
    override fun setInitialState(): IntlMediaState = IntlMediaState.create()

    /**
     * process events
     */
    override suspend fun handleEventsWithinScope(event: AccelerateEvent): Int {
        // The when is exhaustive over the event types, so adding an event without a branch here
        // stops the code compiling.
        when (event) {
            is AccelerateEvent.Initialize -> handleInitialize()
            is AccelerateEvent.SwitchServiceType -> handleSwitchServiceType(event.serviceType)
            is AccelerateEvent.Start -> handleStartAccelerate()
            is AccelerateEvent.Finish -> handleStopAccelerate()
            is AccelerateEvent.ShowRegionSheet -> handleShowRegionSheet()
            is AccelerateEvent.HideRegionSheet -> handleHideRegionSheet()
            is AccelerateEvent.SelectRegion -> handleSelectRegion(event.regionId)
            is AccelerateEvent.ConfirmRegionSelection -> handleConfirmRegionSelection()
            is AccelerateEvent.DismissSpotifyGuide -> handleDismissSpotifyGuide()
            is AccelerateEvent.NeverShowSpotifyGuide -> handleNeverShowSpotifyGuide()
            is AccelerateEvent.DismissSpotifyAccelerateGuide -> handleDismissSpotifyAccelerateGuide()
            is AccelerateEvent.NeverShowSpotifyAccelerateGuide -> handleNeverShowSpotifyAccelerateGuide(event.neverShow)
            is AccelerateEvent.OpenSpotifyWebsite -> handleOpenSpotifyWebsite()
            is AccelerateEvent.LoadRegionList -> handleLoadRegionList()
            is AccelerateEvent.UpdateNetworkStats -> handleUpdateNetworkStats(event.stats)
            is AccelerateEvent.UpdateAccelerateStatus -> handleUpdateAccelerateStatus(event.status)
            is AccelerateEvent.UpdateAccelerateProgress -> handleUpdateAccelerateProgress(event.progress)
            is AccelerateEvent.Resume -> handleOnLifecycleResume()
            is AccelerateEvent.Pause -> handleOnLifecyclePause()
            is AccelerateEvent.EnterGlobalVideoPage -> handleEnterGlobalVideoPage()
        }
        // The result is always 0, whatever the handler did; failures reach the UI through effects,
        // not through this value.
        return 0
    }

    /**
     * 事件上报
     */
    override suspend fun reportEventWithinScope(
        event: AccelerateEvent,
        errCode: Int,
        useTimeMills: Long
    ) {
        // Events with no entry here map to "OTHERS" and send no report, for example Resume, Pause
        // and the network-stat updates.
        val eventId = when (event) {
            is AccelerateEvent.Initialize -> "intl_media_init"
            is AccelerateEvent.SwitchServiceType -> "intl_media_switch_service"
            is AccelerateEvent.Start -> "intl_media_start_acc"
            is AccelerateEvent.Finish -> "intl_media_stop_acc"
            is AccelerateEvent.ShowRegionSheet -> "line_choose_page_pv"
            is AccelerateEvent.SelectRegion -> "intl_media_select_region"
            is AccelerateEvent.ConfirmRegionSelection -> "intl_media_confirm_region"
            is AccelerateEvent.EnterGlobalVideoPage -> "enter_global_video_page"
            else -> "OTHERS"
        }

        // This early return keeps unmapped events out of the reports entirely.
        if (eventId == "OTHERS") return
        // The error code is sent as text, so an errCode of 0 is reported as "0", tagged with the
        // service key of the current state.
        ReportSender.reportMessageButton(eventId, currentState.serviceType.serviceTypeKey(), errCode.toString())
    }

    /**
     * 生命周期onPause
     */
    private fun handleOnLifecyclePause() {
        // Pausing only suspends the existing delay subscription; it stays registered until
        // stopUpdateRegionDelay or onCleared removes it.
        LogHelper.logDebug("PREDL:::$TAG.handleOnLifecyclePause, subscriptionId=$delaySubscriptionId")
        delaySubscriptionId?.let {
            ClbDelayManager.pause(it)
        }
    }

    /**
     * 生命周期onResume
     */
    private fun handleOnLifecycleResume() {
        LogHelper.logDebug("PREDL:::$TAG.handleOnLifecycleResume, subscriptionId=$delaySubscriptionId")
        delaySubscriptionId?.let {
            ClbDelayManager.resume(it)
        }
    }

    /**
     * 切换服务类型
     */
    private fun handleSwitchServiceType(type: ServiceType) {
        // All of the work runs in one coroutine, so the steps below happen in order: saved key,
        // then state, then region list, then the second-hop update.
        viewModelScope.launch {
            // This reads the key saved for the new type, not for the current one, so each service
            // type keeps its own selected region; the key is null if nothing was saved yet.
            val savedRegionKey = when (type) {
                ServiceType.NETFLIX -> repository.getLastNetflixRegion()
                ServiceType.SPOTIFY -> repository.getLastSpotifyRegion()
            }

            // CONNECTED is reported only when acceleration is running and it is for the new type;
            // for example, switching to SPOTIFY while only NETFLIX is accelerated gives IDLE.
            val gAccStatus: AccelerateStatus = if (AccState.isAccelerating()) {
                val accService = when (type) {
                    ServiceType.NETFLIX -> AccelerateManager.isNetflixAcc()
                    ServiceType.SPOTIFY -> AccelerateManager.isSpotifyAcc()
                }

                if (accService) {
                    AccelerateStatus.CONNECTED
                } else {
                    AccelerateStatus.IDLE
                }
            } else {
                AccelerateStatus.IDLE
            }


            // serviceType must be set before loadRegionList, because loadRegionList asks the
            // repository for the list of currentState.serviceType.
            setState { copy(accelerateStatus = gAccStatus, serviceType = type, selectedRegionKey = savedRegionKey) }

            loadRegionList()
            // Sends the page-entry report with the service key of the type just set.
            handleEnterGlobalVideoPage()

            if (savedRegionKey != null) {
                // The lookup uses the region list just loaded for the new type. A saved key that
                // is not in it gives dstId 0, and 0 is still passed on as the second-hop id.
                val dstId = currentState.regionList.find { it.clbKey == savedRegionKey }?.dstId ?: 0
                LogHelper.logNotice("setSecondHopProxyId from switch dstId:$dstId")
                AccCountryLineManager.updateUserSelectMediaSecondHopId(dstId, type.serviceTypeKey())
            }
        }
    }

    /**
     * 初始化页面 - 线路加载
     */
    private fun handleInitialize() {
        // The whole initialization runs in one coroutine, and isLoading is set to false on both
        // the success path and the failure path.
        viewModelScope.launch {
            setState { copy(isLoading = true) }

            // This call passes no service type, unlike loadRegionList, which fetches the list for
            // the current type.
            val regionListResult = repository.getRegionList()
            regionListResult.onSuccess { regions ->
                setState { copy(regionList = regions) }

                // Both saved keys are read so the first-time flags can be set for each service,
                // even though only one of them becomes the selection.
                val nRegion = repository.getLastNetflixRegion()
                val sRegion = repository.getLastSpotifyRegion()

                // Initialization uses whatever service type the state already holds, which is the
                // one from IntlMediaState.create() unless it was switched earlier.
                val serviceType = currentState.serviceType
                val lastSelectedKey = when (serviceType) {
                    ServiceType.NETFLIX -> nRegion
                    ServiceType.SPOTIFY -> sRegion
                }

                // Same rule as in handleSwitchServiceType: CONNECTED only when acceleration is
                // running for this type.
                val gAccStatus: AccelerateStatus = if (AccState.isAccelerating()) {
                    val accService = when (serviceType) {
                        ServiceType.NETFLIX -> AccelerateManager.isNetflixAcc()
                        ServiceType.SPOTIFY -> AccelerateManager.isSpotifyAcc()
                    }

                    if (accService) {
                        AccelerateStatus.CONNECTED
                    } else {
                        AccelerateStatus.IDLE
                    }
                } else {
                    AccelerateStatus.IDLE
                }

                if (!TextUtils.isEmpty(currentState.selectedRegionKey)) {
                    currentState.selectedRegionKey == lastSelectedKey
                }

                // A null saved key marks that service as first-time; for example, with no NETFLIX
                // key but a SPOTIFY key, isFirstTimeNetflix is true and isFirstTimeSpotify is
                // false.
                setState {
                    copy(
                        isFirstTimeNetflix = nRegion == null,
                        isFirstTimeSpotify = sRegion == null,
                        accelerateStatus = gAccStatus,
                        selectedRegionKey = lastSelectedKey,
                        isLoading = false
                    )
                }

                // If the saved key is missing from the loaded list, dstId falls back to 0, and
                // that 0 is still sent as the second-hop id.
                if (lastSelectedKey != null) {
                    val dstId = currentState.regionList.find { it.clbKey == lastSelectedKey }?.dstId ?: 0
                    LogHelper.logNotice("setSecondHopProxyId from init dstId:$dstId")
                    AccCountryLineManager.updateUserSelectMediaSecondHopId(dstId, currentState.serviceType.serviceTypeKey())
                }
            }

            // On failure the region list in state is left unchanged, and InitializeFailed is
            // emitted once for the UI to show.
            regionListResult.onFailure {
                setState { copy(isLoading = false) }
                setEffect { AccelerateEffect.InitializeFailed }
            }
        }
    }

    /**
     * 初始化页面 - 加载影音线路
     */
    private fun handleLoadRegionList() {
        // Handlers that receive events are not suspend functions, so the suspend loader is started
        // in the view model scope here.
        viewModelScope.launch {
            loadRegionList()
        }
    }

    /**
     * 开始切换影音线路
     * @see executeAcceleration
     */
    private fun handleStartAccelerate() {
        // The gating order matters: a missing region opens the sheet first, and only a selected
        // region can lead on to the SPOTIFY guide or to acceleration.
        viewModelScope.launch {
            // A fresh uiState snapshot is read, so a selectedRegionKey set just before this call,
            // for example by handleConfirmRegionSelection, is seen here.
            val currentState = uiState.value
            if (currentState.selectedRegionKey == null) {
                setState { copy(showRegionSheet = true) }
                // This sends the same event id that reportEventWithinScope uses for
                // ShowRegionSheet, so opening the sheet from here is counted the same way as
                // opening it directly.
                ReportSender.reportMessageButton("line_choose_page_pv", currentState.serviceType.serviceTypeKey(), "")
                return@launch
            }

            // The guide shows every time until neverShowSpotifyAccelerateGuide becomes true; its
            // confirm button calls executeAcceleration directly, so the guide does not gate a
            // second time.
            if (currentState.serviceType == ServiceType.SPOTIFY && !currentState.neverShowSpotifyAccelerateGuide) {
                setState { copy(showSpotifyAccelerateGuide = true) }
                ReportSender.reportMessageButton("show_spotify_region_tip", currentState.serviceType.serviceTypeKey(), "")
                return@launch
            }

            executeAcceleration()
        }
    }

    /**
     * 执行影音加速：检查登录与会员权限后启动加速
     */
    private fun executeAcceleration() {
        // The checks run in a set order: activity, then login, then privilege. The first one that
        // fails ends the coroutine without starting acceleration.
        viewModelScope.launch {
            val currentState = uiState.value
            // An activity is required because both AccelerateLauncher.startAccelerate and the VIP
            // dialogs need one; without it, only the ActivityMissing effect is emitted.
            val activity = MnaContext.currentActivity as? Activity
            if (activity == null) {
                setEffect { AccelerateEffect.ActivityMissing }
                return@launch
            }

            if (!MnaLogin.isLogin()) {
                // A logged-out user is sent to the login page, and acceleration is not resumed
                // from here after login.
                RouterHelper.openPageByRouter("login")
                return@launch
            }

            // The media id passed to startAccelerate depends only on the service type, not on the
            // selected region.
            val mediaId = when (currentState.serviceType) {
                ServiceType.NETFLIX -> "210000002"
                ServiceType.SPOTIFY -> "210000003"
            }

            if (MnaLogin.isLogin()) {
                if (!PrivilegeManager.hasPrivilege("videoSpeed")) {
                    // When the user lacks the "videoSpeed" privilege, the purchase prompt depends
                    // on MnaContext.isXriverMode, and both prompts use the "globalMediaAcc"
                    // source.
                    if (MnaContext.isXriverMode) {
                        PrivilegeManager.showBuyVipDialogByPrivilege("videoSpeed", "globalMediaAcc")
                    } else {
                        showBuyVipGuideDialogByKey("dialogVideoSpeed", "globalMediaAcc", null)
                    }
                    return@launch
                }
            }

            // State becomes CONNECTED only in the callback; until then accelerateStatus can still
            // change through UpdateAccelerateStatus events.
            AccelerateLauncher.startAccelerate(activity, mediaId, "mediaAcc") {
                setState { copy(accelerateStatus = AccelerateStatus.CONNECTED) }
            }
        }
    }

    /**
     * 停止切换影音线路
     * @see executeAcceleration
     */
    private fun handleStopAccelerate() {
        viewModelScope.launch {
            val activity = MnaContext.currentActivity as? Activity
            if (activity != null) {
                // IDLE is set only in onStopped, so the state stays unchanged if stopping never
                // completes; "手动" is the stop reason passed to AccelerateManager.
                AccelerateManager.stopAcc(activity, object : AccelerateCallbacks.StopListener {
                    override fun onStart() {}
                    override fun onStopped() {
                    setState { copy(accelerateStatus = AccelerateStatus.IDLE) }
                    }
                }, "手动")
            } else {
                setEffect { AccelerateEffect.ActivityMissing }
            }
        }
    }

    /**
     * 显示影音线路选择上拉菜单
     */
    private fun handleShowRegionSheet() {
        // The sheet opens at once, whether or not the config fetch succeeds; the list is reloaded
        // only when the callback receives true.
        LineDelayCfg.fetchLineDelayCfgImmediately { accLine ->
            if (accLine) {
                viewModelScope.launch {
                    loadRegionList()
                }
            }
        }

        setState { copy(showRegionSheet = true) }
    }

    /**
     * 隐藏影音线路选择上拉菜单
     */
    private fun handleHideRegionSheet() {
        // Hiding the sheet leaves tempSelectedRegionKey as it is, so a pick that was not confirmed
        // stays until confirm clears it.
        setState { copy(showRegionSheet = false) }
    }

    /**
     * 选中影音线路加速
     */
    private fun handleSelectRegion(regionKey: String) {
        // Only the temporary key changes; the confirmed selection and the saved region stay the
        // same until ConfirmRegionSelection.
        setState { copy(tempSelectedRegionKey = regionKey) }
    }

    /**
     * 影音线路选择确认 - 切换影音线路
     */
    private fun handleConfirmRegionSelection() {
        // Confirming persists the region, updates the second-hop id, stops any running
        // acceleration of this service type, and then goes back through the normal start gating.
        viewModelScope.launch {
            // This snapshot is taken before the setState calls below, so the regionList and
            // serviceType used later come from the moment of confirming.
            val currentState = uiState.value
            val selectedRegionKey = currentState.tempSelectedRegionKey
            if (selectedRegionKey == null) {
                setEffect { AccelerateEffect.MissingRegionSelection }
                return@launch
            }

            // The key is saved under the current service type only, so the other type keeps its
            // own saved region.
            when (currentState.serviceType) {
                ServiceType.NETFLIX -> {
                    repository.saveNetflixRegion(selectedRegionKey)
                    setState { copy(showRegionSheet = false) }
                }
                ServiceType.SPOTIFY -> {
                    repository.saveSpotifyRegion(selectedRegionKey)
                    setState { copy(showRegionSheet = false) }
                }
            }

            // Clearing tempSelectedRegionKey means a second confirm without a new pick emits
            // MissingRegionSelection.
            setState { copy(selectedRegionKey = selectedRegionKey, tempSelectedRegionKey = null) }

            val dstId = currentState.regionList.find { it.clbKey == selectedRegionKey }?.dstId ?: 0
            LogHelper.logNotice("setSecondHopProxyId from confirm dstId: $dstId")
            AccCountryLineManager.updateUserSelectMediaSecondHopId(dstId, currentState.serviceType.serviceTypeKey())

            if (AccState.isAccelerating()) {
                val hasAccelerate = when (currentState.serviceType) {
                    ServiceType.NETFLIX -> AccelerateManager.isNetflixAcc()
                    ServiceType.SPOTIFY -> AccelerateManager.isSpotifyAcc()
                }

                if (hasAccelerate) {
                    val activity = MnaContext.currentActivity as? Activity
                    // The running acceleration is stopped without a callback, so accelerateStatus
                    // is not set to IDLE by this stop; the restart below sets CONNECTED when it
                    // completes.
                    AccelerateLauncher.stopAccelerate(activity, needCallback = false)
                }
            }

            // Restarting goes through the full gating, so with SPOTIFY the acceleration guide can
            // appear again before acceleration restarts.
            handleStartAccelerate()
        }
    }

    /**
     * Spotify引导页 - 查看详情页面
     */
    private fun handleOpenSpotifyWebsite() {
        viewModelScope.launch {
            val currentState = uiState.value

            // The site is opened only while accelerated: the report sends "0" when blocked and "1"
            // when the site is opened.
            if (currentState.accelerateStatus != AccelerateStatus.CONNECTED) {
                setEffect { AccelerateEffect.SpotifyAccelerateRequired }
                ReportSender.reportMessageButton("spotify_region_open_web",currentState.serviceType.serviceTypeKey(),"0")
                return@launch
            }

            ReportSender.reportMessageButton("spotify_region_open_web",currentState.serviceType.serviceTypeKey(),"1")
            val selectedRegion = currentState.selectedRegion
            // The effect carries the selected region of the snapshot, which can be null if no
            // region matches.
            setEffect { AccelerateEffect.OpenSpotifyWebsite(selectedRegion) }
            setState { copy(showSpotifyGuide = false) }
        }
    }

    /**
     * Spotify引导页 - 知道了此按钮
     */
    private fun handleDismissSpotifyGuide() {
        // Dismissing only hides the guide for now; unlike handleNeverShowSpotifyGuide, nothing is
        // stored in the repository.
        setState { copy(showSpotifyGuide = false) }
    }

    /**
     * Spotify引导页 - 本次不再提醒
     */
    private fun handleNeverShowSpotifyGuide() {
        viewModelScope.launch {
            // The guide is marked as shown in the repository before it is hidden, so the mark does
            // not depend on the UI.
            repository.markSpotifyGuideShown()
            setState { copy(showSpotifyGuide = false) }
        }
    }

    /**
     * Spotify加速引导 - 确认后开始加速
     */
    private fun handleDismissSpotifyAccelerateGuide() {
        setState { copy(showSpotifyAccelerateGuide = false) }
        // executeAcceleration starts its own coroutine, so the report below is sent before the
        // login and privilege checks finish.
        executeAcceleration()
        ReportSender.reportMessageButton(
            "spotify_region_tip_ok",
            currentState.serviceType.serviceTypeKey(),
            if (currentState.neverShowSpotifyAccelerateGuide) "1" else "0"
        )
    }

    /**
     * Spotify加速引导 - 不再提醒
     */
    private fun handleNeverShowSpotifyAccelerateGuide(isChecked: Boolean) {
        viewModelScope.launch {
            // The flag is kept only in the UI state here; nothing is written to the repository.
            setState { copy(neverShowSpotifyAccelerateGuide = isChecked) }
        }
    }

    /**
     * 加载影音线路选择弹窗列表
     */
    internal suspend fun loadRegionList() {
        // Any caller sees isLoading as true for the whole repository call; both result branches
        // set it back to false.
        setState { copy(isLoading = true) }

        // The list is fetched for the service type of the state at call time, which is why callers
        // set serviceType before calling this.
        val regionListResult = repository.getRegionList(currentState.serviceType)
        regionListResult.onSuccess { regions ->
            setState { copy(regionList = regions, isLoading = false) }

            currentState.selectedRegionKey
        }

        // On failure the previous regionList stays in state and RegionLoadFailed is emitted.
        regionListResult.onFailure {
            setState { copy(isLoading = false) }
            setEffect { AccelerateEffect.RegionLoadFailed }
        }
    }

    /**
     * 更新影音线路延迟
     */
    private fun handleUpdateNetworkStats(stats: NetworkStats){
        // The stats are stored exactly as received, and each update replaces the previous value.
        setState { copy(networkStats = stats) }
    }

    /**
     * 更新影音加速状态
     */
    private fun handleUpdateAccelerateStatus(status: AccelerateStatus){
        // This lets outside acceleration events override the status set by the start and stop
        // callbacks.
        setState { copy(accelerateStatus = status) }
    }

    /**
     * 更新影音加速进度
     */
    private fun handleUpdateAccelerateProgress(speed: Int){
        // The value is divided by 100 as a float, so 50 gives 0.5 and 100 gives 1.0; values above
        // 100 give more than 1.
        val progress = speed / 100.0f
        setState { copy(accelerateProgress = progress) }
    }

    /**
     * 开启影音线路延迟更新
     */
    private fun startUpdateRegionDelay(serviceKey: String) {
        LogHelper.logDebug("PREDL:::$TAG.startUpdateRegionDelay regionKey=$serviceKey")
        // Stopping first means at most one subscription id is ever held, so an earlier
        // subscription cannot be left behind untracked.
        stopUpdateRegionDelay() // 先停止之前的订阅

        // If the key is not in the current list, the method returns with delaySubscriptionId
        // already null, so pause and resume then do nothing.
        val regionInfo = currentState.regionList.find { it.clbKey == serviceKey } ?: return

        val clbDelayConfig = ClbDelayConfig(
            regionInfo.clbKey,
            regionInfo.speedIp,
            regionInfo.speedPort
        )

        // 订阅延迟更新
        delaySubscriptionId = ClbDelayManager.subscribe(
            tag = TAG,
            config = clbDelayConfig,
            // The listener keeps the smaller positive of the direct and line delays for this region.
            callback = RegionDelayListener(regionInfo, this, serviceKey)
        )

        LogHelper.logDebug("PREDL:::$TAG.startUpdateRegionDelay subscriptionId=$delaySubscriptionId")
    }

    /**
     * 停止线路延迟更新
     */
    internal fun stopUpdateRegionDelay() {
        // The id is cleared right after unsubscribing, so a second call does nothing.
        delaySubscriptionId?.let {
            ClbDelayManager.unsubscribe(it)
            delaySubscriptionId = null
        }
    }

    /**
     * 进入影音线路页面
     */
    private fun handleEnterGlobalVideoPage(){
        // The report id is the service key of the current type, and both listed keys map to
        // themselves.
        val eventId = currentState.serviceType.serviceTypeKey()
        val reportId = when (eventId) {
            "210000002" -> "210000002"
            "210000003" -> "210000003"
            else -> eventId
        }

        ReportSender.reportMessageButton("enter_global_video_page", reportId, "")
    }

    /**
     * 清理资源
     */
    override fun onCleared() {
        // Removing the delay subscription here keeps ClbDelayManager from holding a callback tied
        // to this view model after it is cleared.
        super.onCleared()
        stopUpdateRegionDelay()
        LogHelper.logDebug("PREDL:::$TAG.onCleared")
    }
}
