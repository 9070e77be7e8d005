/*
 * Hosts the Compose-based game acceleration screen and turns app-wide signals into AccGameEvent
 * messages for AccGameViewModel. At construction it subscribes to LiveData for acceleration state,
 * progress, network quality, simulated region, proxy node updates and login changes, all owned by
 * the fragment's lifecycle. It also registers a network listener that is removed in onDestroy.
 * Game selection and network changes can start or stop acceleration through events. Effects coming
 * back from the view model are collected in initView and turned into router navigation.
 */
package com.mitator.xspeed.base.tab.acc.game

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.acc.AccGameRepository
import com.mitator.xspeed.acc.AccSwitchViewModel
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccStatusManager.AccState
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.acc.proxy.ProxyUpdateHelper
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.debug.simulateregion.SimulateRegionManager
import com.mitator.xspeed.debug.simulateregion.SimulateRegionViewModel
import com.mitator.xspeed.review.MnaAppReviewManager
import com.mitator.xspeed.router.RouterHelper
import kotlinx.coroutines.launch
import unnamed.AccModeSwitcher
import unnamed.AccState as AccRunningState
import unnamed.AppLogger
import unnamed.BackgroundExecutor
import unnamed.GameDisplayInfo
import unnamed.checkIpBlock
import unnamed.NetworkChangeEvent
import unnamed.NetworkChangeListener
import unnamed.NetworkFlags
import unnamed.LocalBroadcastSender
import unnamed.NetworkOperatorHelper

class AccGameFragment : BaseFragment() {
    /**
     * Created on first access and scoped to this fragment, so every observer and listener below
     * sends to the same view model instance.
     */
    private val viewModel: AccGameViewModel by lazy {
        ViewModelProvider(this)[AccGameViewModel::class.java]
    }
    /**
     * Cached privilege result, seeded in init, so the login observer reacts only when the
     * eSportMode privilege actually flips.
     */
    private var hasEsportPrivilege = false

    private val accStateObserver = Observer<AccState> { accState ->
        onAccStateChanged(accState)
    }
    private val progressObserver = Observer<Int> { progress ->
        dispatchSceneType(progress)
    }
    private val networkDelayObserver = Observer<String> { countryKey ->
        dispatchRegionKey(countryKey)
    }
    /**
     * Only while connected does it re-send the current UI mode, refresh operator info and re-run
     * the IP block check; the NetworkChange event is sent for disconnects as well.
     */
    private val networkChangeListener = object : NetworkChangeListener {
        override fun onNetworkChanged(networkChangeEvent: NetworkChangeEvent) {
            if (NetworkFlags.isConnected(networkChangeEvent.curNetType)) {
                viewModel.sendEvent(AccGameEvent.SelectAccMode(AccModeSwitcher.getSelectUiMode()))
                // needUpdate is false here, so operator info is refreshed only when the network
                // type or id really changed.
                postUpdate(false, networkChangeEvent, networkChangeEvent.curNetType)
                checkIpBlock()
            }
            viewModel.sendEvent(AccGameEvent.NetworkChange(networkChangeEvent))
        }
    }

    /**
     * Observers are registered at construction with the fragment as lifecycle owner; LiveData
     * delivers to them only while the fragment is started.
     */
    init {
        //region -----------------------管理加速状态-----------------------
        AccStatusViewModel.getAccStateLiveData().observe(this, accStateObserver)
        AccStatusViewModel.getProgressLiveData().observe(this, progressObserver)
        AccStatusViewModel.getNetworkDelayLiveData().observe(this, networkDelayObserver)
        AccSwitchViewModel.clearHistoryData.observe(this) { _ ->
            viewModel.sendEvent(AccGameEvent.ClickBackAccGame)
        }
        AccStatusViewModel.getSwitch2FlowSavingMode().observe(this) { result ->
            if (result) {
                // Only a true value acts; a false emission leaves the selected mode untouched.
                viewModel.sendEvent(AccGameEvent.SelectAccMode(2))
            }
        }
        //endregion

        postUpdate(true, null, LocalBroadcastSender.getNetworkType())

        // Paired with removeListener in onDestroy so the global observer drops this fragment's
        // listener.
        NetworkChangeObserver.addListener(networkChangeListener)

        //region -----------------------模拟区域-----------------------
        SimulateRegionViewModel.getSimulateRegionChange()
            .observe(this) { recommendClb ->
                if (!TextUtils.isEmpty(recommendClb)) {
                    AppLogger.e("AccGameEvent SimulateRegionChange country:${SimulateRegionManager.getCachedCountry()},recommendClb:$recommendClb")
                    // TextUtils.isEmpty returns true for null, so the !! below is reached only
                    // with a non-empty string.
                    viewModel.sendEvent(
                        AccGameEvent.SimulateRegionChange(recommendClb!!),
                    )
                }
            }
        //endregion

        //region -----------------------动态更新节点-----------------------
        ProxyUpdateHelper.proxyUpdateClbInfoLiveData.observe(this) { clbInfo ->
            if (clbInfo != null) {
                // Node updates are dropped unless acceleration is running and the accelerating app
                // matches the repository's current game.
                if (AccRunningState.isAccelerating()) {
                    val curAccAppID = AccelerateManager.getCurAccAppId()
                    val curAccAppIdWithSwitchToDH = AccGameRepository.getCurrentAccGame()?.getAppId().orEmpty()

                    // 当前加速的游戏和反馈的游戏一致，才更新
                    if (curAccAppID == curAccAppIdWithSwitchToDH) {
                        AppLogger.e("AccGameEvent UpdateClbInfo clbInfo:$clbInfo")
                        viewModel.sendEvent(
                            AccGameEvent.UpdateClbInfo(
                                clbInfo,
                            ),
                        )
                    }
                }
            }
        }
        //endregion

        //region -----------------------监听用户信息变化-----------------------
        hasEsportPrivilege =
            PrivilegeManager.canAccByPrivilege(
                MnaUser.getUserInfo(),
                "eSportMode",
            )
        AppLogger.e("init hasEsportPrivilege:$hasEsportPrivilege")
        // When the privilege flips, the UI mode becomes 1 if granted and 2 if revoked. If
        // acceleration is running in an extreme mode, the selected mode is replaced by the same
        // number. For example, losing the privilege mid-acceleration in extreme mode sends
        // SelectAccMode(2).
        MnaUser.getLoginUserLiveData().observe(this) { newInfo ->
            val newPrivilege = PrivilegeManager.canAccByPrivilege(newInfo, "eSportMode")
            AppLogger.e("onUserInfoChange:${newInfo},hasEsportPrivilege:$newPrivilege")
            if (newPrivilege != hasEsportPrivilege) {
                hasEsportPrivilege = newPrivilege
                if (newPrivilege) {
                    AccModeSwitcher.setUiAccMode(1)
                } else {
                    AccModeSwitcher.setUiAccMode(2)
                }
                var currentAccMode = AccModeSwitcher.getSelectUiMode()
                if (AccRunningState.isAccelerating() && AccModeSwitcher.isExtremeMode(currentAccMode)) {
                    if (newPrivilege) {
                        currentAccMode = 1
                    } else {
                        currentAccMode = 2
                    }
                }
                viewModel.sendEvent(AccGameEvent.SelectAccMode(currentAccMode))
            }
        }
        //endregion
    }

    /**
     * Parses a "loss_jitter_ping" string split on underscores, and any missing or non-numeric part
     * becomes -1. For example, "3_12_45" gives loss 3, jitter 12, ping 45, while "5" gives 5, -1,
     * -1. It is skipped during video acceleration.
     */
    private fun dispatchRegionKey(countryKey: String) {
        if (AccelerateManager.isVideoAcc()) {
            return
        }
        val pingQualityArr = countryKey.split("_")
        val avgLoss = pingQualityArr.getOrNull(0)?.toIntOrNull() ?: -1
        val jitter = pingQualityArr.getOrNull(1)?.toIntOrNull() ?: -1
        val ping = pingQualityArr.getOrNull(2)?.toIntOrNull() ?: -1

        viewModel.sendEvent(
            AccGameEvent.UpdateNetworkQuality(
                avgLoss,
                jitter,
                ping,
            ),
        )
    }

    /**
     * Forwards the acceleration progress value unchanged, and is skipped during video
     * acceleration.
     */
    private fun dispatchSceneType(progress: Int) {
        if (AccelerateManager.isVideoAcc()) {
            return
        }
        viewModel.sendEvent(
            AccGameEvent.UpdateAccProgress(
                progress,
            ),
        )
    }

    /**
     * The duration timer is acquired on ACC_SUCCESS and released for every other state. This
     * happens before the video check, so timing also runs for video acceleration, while the UI
     * update, review prompt and line refresh do not.
     */
    private fun onAccStateChanged(accState: AccState) {
        Log.i("lwtor", "acc state observer, $accState")
        if (accState == AccState.ACC_SUCCESS) {
            // 时长计时：加速成功 → acquire
            AccDurationManager.acquire()
        } else {
            // 时长计时：其他状态 → 停计时
            AccDurationManager.release()
        }

        if (AccelerateManager.isVideoAcc()) {
            return
        }
        viewModel.sendEvent(AccGameEvent.UpdateAccStatus(accState))
        if (accState == AccState.ACC_SUCCESS) {
            // 在成功加速的时候评分
            MnaAppReviewManager.showByScene("gameAccSuccess")
            // Pushes the recommended line for the current game into the UI once acceleration
            // succeeds.
            sendSelectedCountryLine()
        }
    }

    override fun getLayoutID() = R.layout.fragment_compose

    /**
     * Picks the Xriver or standard scene at composition time, then reports the entry event.
     */
    override fun initView(view: View) {
        super.initView(view)
        val composeView = view.findViewById<ComposeView>(R.id.id_compose)
        composeView.setContent {
            if (MnaContext.isXriverMode()) {
                AccGameSceneXriver(model = viewModel)
            } else {
                AccGameScene(model = viewModel)
            }
        }
        viewModel.sendEvent(AccGameEvent.ClickAccGameEntry)

        // Collection runs in the fragment's lifecycleScope and is cancelled with it.
        // ShowChangeAccDialog is received but ignored here.
        lifecycleScope.launch {
            viewModel.effect.collect { effect ->
                when (effect) {
                    is AccGameEffect.LaunchRoute -> {
                        RouterHelper.openPageByRouter(effect.name, effect.params)
                    }

                    is AccGameEffect.ShowChangeAccDialog -> {}
                }
            }
        }
    }

    /**
     * Clearing the proxy LiveData to null keeps a new observer from being handed the last node
     * info, since the observer in init ignores null.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkChangeObserver.removeListener(networkChangeListener)
        ProxyUpdateHelper.proxyUpdateClbInfoLiveData.setValue(null)
    }

    /**
     * A null game is ignored. If nothing is accelerating and the game needs a VPN start,
     * acceleration starts at once. If a different app is accelerating, that acceleration is
     * stopped and the new one starts 300 ms later. Re-selecting the app that is already
     * accelerating, or a game that does not need a start, only updates the selection. The mode
     * switch data is cleared in every non-null case.
     */
    fun onAccGameSelected(gameInfo: GameDisplayInfo?) {
        if (gameInfo == null) {
            return
        }
        viewModel.sendEvent(AccGameEvent.SelectCurrentAccGame(gameInfo))
        // 自身没有加速游戏时，选择需要启动加速的游戏直接启动加速
        if (!AccRunningState.isAccelerating() && gameInfo.isNeedStartVpnWhenNotAcc()) {
            viewModel.sendEvent(AccGameEvent.StartAcc(requireActivity(), gameInfo))
        } else {
            // 选中游戏之后 如果存在正在加速的游戏 先停止之前的加速
            if (AccRunningState.isAccelerating()) {
                // Compared against AccelerateManager's current id; an equal id means the selected
                // game is already accelerating, so nothing is restarted.
                if (gameInfo.getAppId() != AccelerateManager.getCurrentAccAppId()) {
                    // 先停止加速
                    viewModel.sendEvent(AccGameEvent.StopAcc(requireActivity(), false))
                    // 延迟一下
                    BackgroundExecutor.getInstance().executeDelayed({
                        postOpenGame(gameInfo)
                    }, 300)
                }
            }
        }
        // 清空切换模式的数据
        AccSwitchViewModel.modeSwitchData.postValue(null)
    }

    /**
     * The delayed task hands the start back to the main thread before touching the fragment's
     * activity.
     */
    private fun postOpenGame(gameInfo: GameDisplayInfo) {
        BackgroundExecutor.getInstance().runOnMainThread {
            sendOpenGameEvent(gameInfo)
        }
    }

    private fun sendOpenGameEvent(gameInfo: GameDisplayInfo) {
        // This runs after the 300 ms delay and does nothing once the fragment is no longer
        // attached to an activity.
        val activity = this.activity ?: return
        val event = AccGameEvent.StartAcc(activity, gameInfo)
        viewModel.sendEvent(event)
    }

    /**
     * The current game is looked up three times. Both the recommended line key and the line
     * display info are derived from its app id.
     */
    private fun sendSelectedCountryLine() {
        if (AccGameRepository.getCurrentAccGame() != null) {
            viewModel.sendEvent(
                AccGameEvent.UpdateClbInfo(
                    AccCountryLineManager.getSelectAccCountryLineShowInfo(
                        AccCountryLineManager.getRecommendClbKey(
                            AccGameRepository.getCurrentAccGame()?.getAppId().orEmpty(),
                        ),
                        AccGameRepository.getCurrentAccGame()?.getAppId().orEmpty(),
                    ),
                ),
            )
        }
    }

    /**
     * Runs on the background executor. Operator info is refreshed when needUpdate is true, which
     * is the init call, or when the event's network type or id differs. For example, an event with
     * the same type and id before and after sends nothing. The acceleration network-change hook
     * fires only for a real change while accelerating.
     */
    private fun postUpdate(
        needUpdate: Boolean,
        networkChangeEvent: NetworkChangeEvent?,
        networkType: Int
    ) {
        BackgroundExecutor.getInstance().execute {
            // 当前网络接入参数有变化需要更新
            val networkChanged = networkChangeEvent != null &&
                (networkChangeEvent.preNetType != networkChangeEvent.curNetType || networkChangeEvent.preNetId != networkChangeEvent.curNetId)
            if (needUpdate || networkChanged) {
                val operatorName = NetworkOperatorHelper.getOperatorName(networkType)
                val operatorType = NetworkOperatorHelper.getOperatorType(networkType)
                viewModel.sendEvent(
                    AccGameEvent.UpdateNetworkOperatorInfo(operatorName, operatorType),
                )
            }
            if (networkChangeEvent != null && AccRunningState.isAccelerating() && networkChanged) {
                NetworkOperatorHelper.onAccNetworkChanged(
                    networkChangeEvent.preNetType,
                    networkChangeEvent.curNetType,
                    networkChangeEvent.preNetInfo,
                    networkChangeEvent.curNetInfo,
                )
            }
        }
    }
}
