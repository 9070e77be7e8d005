/*
 * Moves the UI between the main page and the PubgM page when the app-level network type changes.
 * init registers a listener at most once, and only for official builds or one specific channel.
 * Each event goes to handleNetworkChange. A switch to mobile cancels any pending delayed check and
 * leaves the PubgM page. A switch to Wi-Fi schedules a delayed check through delayedExecutor. When
 * the check runs, NetworkCheckCache may skip it for the current network id and page. Otherwise
 * MnaSpecialAction.checkAndNavigate runs, its result is cached per network id, and it is then used
 * to enter or leave the PubgM page. Both navigations stop a running acceleration first.
 */
package com.mitator.xspeed.base.acc.predownload

import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.init.special.MnaSpecialAction
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.networkchange.NetworkChangeMonitor
import com.mitator.xspeed.router.RouterHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import unnamed.AccState
import unnamed.DelayedCheckScheduler
import unnamed.DispatcherProvider
import unnamed.LogHelper
import unnamed.NetworkEvent
import unnamed.NetworkCheckCache
import unnamed.NetworkFlags
import unnamed.NetworkIdentifierHelper

/**
 * 页面跳转辅助类
 * 负责管理网络切换时的页面跳转逻辑
 *
 * 核心功能：
 * 1. 网络切换监听（应用层面）：当网络切换到移动网络时，如果当前在PubgM页面，自动跳转到首页
 * 2. 切换到WiFi时检测服务器状态：延迟后调用checkAndNavigate，根据结果进入PubgM页面或留在首页
 */
object PageNavigationHelper {
    
    private const val LOG_TAG = "PREDL:::PageNavigationHelper:::"

    /**
     * Shared by checkAndNavigateIfNeeded, which schedules on it, and the mobile branch, which
     * cancels a pending check on it.
     */
    private val delayedExecutor = DelayedCheckScheduler()

    /**
     * 协程作用域
     */
    private val scope = CoroutineScope(DispatcherProvider.dispatcher() + SupervisorJob())

    /**
     * 是否已初始化
     */
    private var initialized = false

    /**
     * 获取当前网络的唯一标识
     */
    private fun getNetworkId(): String {
        // The resulting identifier is the cache key. It is also compared again after the async
        // check to detect a network change.
        val channelFlag = NetworkFlags.getNetType(MnaContext.getAppContext())
        return NetworkIdentifierHelper.getNetworkIdentifier(channelFlag, MnaContext.getAppContext())
    }

    /**
     * 处理网络变化事件
     * @param networkChangeEvent 网络变化事件信息
     */
    private fun handleNetworkChange(networkChangeEvent: NetworkEvent) {
        val preNetType = networkChangeEvent.previousNetworkType
        val curNetType = networkChangeEvent.localNetworkType

        LogHelper.logDebug("$LOG_TAG handleNetworkChange preNetType:$preNetType, curNetType:$curNetType")

        val curIsWifi = NetworkFlags.isWifi(curNetType)

        val curIsMobile = NetworkFlags.isMobile(curNetType)

        val preIsWifi = NetworkFlags.isWifi(preNetType)

        // 场景1：切换到移动网络
        if (curIsMobile) {
            LogHelper.logDebug("$LOG_TAG switched to mobile network, navigating to main page")
            // Cancelling here prevents a Wi-Fi check scheduled just before the switch from running
            // later on mobile and opening the PubgM page.
            delayedExecutor.cancelPendingCheck()
            navigateToMainPage()
            return
        }

        // 场景2：切换到WiFi
        if (curIsWifi) {
            // Both branches only differ in the log message. A Wi-Fi-to-Wi-Fi switch is checked
            // again because the network id may differ.
            if (preIsWifi) {
                LogHelper.logDebug("$LOG_TAG switched from wifi to wifi, checking navigation")
            } else {
                LogHelper.logDebug("$LOG_TAG switched to wifi, checking navigation")
            }
            checkAndNavigateIfNeeded()
            return
        }

        // 其他情况（未知网络类型等）
        LogHelper.logDebug("$LOG_TAG network change to unknown type, ignore")
    }

    /**
     * 导航到应用主页
     */
    private fun navigateToMainPage() {
        LogHelper.logDebug("$LOG_TAG navigateToMainPage")

        // Runs on every call, even when not on the PubgM page, and before the page check.
        MnaSpecialAction.clearPubgJson()

        // 不在PubgM页面，不做跳转
        if (!RouterHelper.isOnPubgmPage()) {
            LogHelper.logDebug("$LOG_TAG already on main page, no need to navigate")
            return
        }
        // 停止加速
        stopAccelerationIfRunning()
        // 跳转到首页
        MnaSpecialAction.goMainPage()
    }

    /**
     * 导航到PubgM页面
     */
    private fun navigateToPubgMPage() {
        LogHelper.logDebug("$LOG_TAG navigateToPubgMPage")
        // When already on the PubgM page, acceleration is left running.
        if (RouterHelper.isOnPubgmPage()) {
            LogHelper.logDebug("$LOG_TAG already on PubgM page, no need to navigate")
            return
        }
        // 进入PubgM页面前，停止加速
        stopAccelerationIfRunning()
        MnaSpecialAction.navigateToPubgMPage()
    }

    /**
     * 执行实际的检查和跳转逻辑
     */
    private fun performCheckAndNavigate() {
        // Captured before the async check so the callbacks can compare it with the network current
        // when they fire.
        val networkId = getNetworkId()

        LogHelper.logDebug("$LOG_TAG performCheckAndNavigate, networkId=$networkId")

        val isOnPubgmPage = RouterHelper.isOnPubgmPage()
        // The cache decision takes the current page into account as well as the network id.
        if (!NetworkCheckCache.shouldCheck(networkId, isOnPubgmPage)){
            LogHelper.logDebug("$LOG_TAG skip check based on cache")
            return
        }
        LogHelper.logDebug("$LOG_TAG executing actual check")

        // Results are stored per networkId, so later switches to the same network can be answered
        // from cache. Success opens the PubgM page only if the network has not changed since the
        // check began, and failure only leaves it.
        MnaSpecialAction.checkAndNavigate(onSuccess = {
            LogHelper.logDebug("$LOG_TAG checkAndNavigate success")
            NetworkCheckCache.saveResult(networkId, true)
            if (getNetworkId() == networkId) {
                // Example: the check starts on network A and finishes after a switch to B. Success
                // is saved under A, and navigation is skipped.
                navigateToPubgMPage()
            } else {
                LogHelper.logDebug("$LOG_TAG network changed during check, stay on current page")
            }

        }, onFailure = {
            LogHelper.logDebug("$LOG_TAG checkAndNavigate failed")
            NetworkCheckCache.saveResult(networkId, false)
            onCheckFailed()
        })
    }

    /**
     * 如果正在加速，停止加速
     */
    private fun stopAccelerationIfRunning() {
        // Passes the current Activity, no callback and a fixed reason string to stopAcc.
        if (AccState.isAccelerating()) {
            LogHelper.logDebug("$LOG_TAG currently accelerating, stopping acceleration before navigation")
            AccelerateManager.stopAcc(MnaContext.getCurrentActivity(), null, "网络切换")
        }
    }

    /**
     * 检查并决定是进入PubgM页面还是留在首页
     * 在切换到WiFi时调用
     */
    fun checkAndNavigateIfNeeded() {
        // Only schedules the check, which runs after the scheduler's delay. It can also be called
        // from outside, independently of network events.
        LogHelper.logDebug("$LOG_TAG checkAndNavigateIfNeeded (with delay)")
        delayedExecutor.scheduleCheck {
            performCheckAndNavigate()
        }
    }

    /**
     * 检查失败的回调
     */
    private fun onCheckFailed() {
        // 如果检查失败且当前在PubgM页面，则跳回首页
        if (RouterHelper.isOnPubgmPage()) {
            LogHelper.logDebug("$LOG_TAG check failed on PubgM page, navigating to main page")
            // navigateToMainPage clears the Pubg data, checks the page again and stops
            // acceleration before leaving.
            navigateToMainPage()
        } else {
            LogHelper.logDebug("$LOG_TAG check failed on main page, stay on current page")
        }
    }

    /**
     * 初始化页面跳转辅助类
     * 注册网络变化监听，采用应用层网络切换监听
     *
     * 渠道判断逻辑：
     * - isOfficial() 为 true 或 特定渠道（700004000）：启动应用层网络监听
     * - 其他情况：不启动应用层网络监听
     */
    @Synchronized
    fun init() {
        // @Synchronized together with the flag makes registration happen at most once. The flag is
        // set before the channel test, so a first call that does not qualify never registers
        // later.
        if (initialized) return
        initialized = true

        // isSpecialChannel is an exact string comparison against the channel returned by
        // MnaContext.
        if (MnaContext.isOfficial() || isSpecialChannel) {
            LogHelper.logDebug("$LOG_TAG init, starting application-level network monitoring, beta:${MnaContext.isOfficial()}, chanelID:${MnaContext.getChannel()}")
            // 启动应用层面的网络切换监听
            NetworkChangeMonitor.observeNetworkChange(scope) { networkChangeEvent ->
                // 处理网络切换
                handleNetworkChange(networkChangeEvent)
            }
        } else {
            LogHelper.logDebug("$LOG_TAG init, not starting application-level network monitoring, beta:${MnaContext.isOfficial()}, chanelID:${MnaContext.getChannel()}")
        }
    }

    /**
     * 判断是否为特定渠道
     */
    val isSpecialChannel: Boolean
        get() = MnaContext.getChannel() == "700004000"
}
