/*
 * Drives the whole start and stop cycle of acceleration from one shared singleton. The start path
 * runs startAcc, startAccFromVipOpenDialog, a background fetch of game info, VIP status and proxy
 * configs, then handleAccGameInfoSuccess, startAccFromMemberShipStatus, startVpn, the VPN consent
 * step and onActivityResult, which starts the CapCapture service. requestMutiProxyIp asks for a
 * main-channel config and, when needed, a vice-channel config over the mobile binding, in two
 * threads. prepare or prepareWithParallelResult then reconciles the two results and stores the
 * current and pending configs in AccConfigManager. stopAcc and stopVpn reset the shared fields,
 * which other code reads through getters, and broadcast a stop intent.
 */
package com.mitator.xspeed.base.acc.manager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Network
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zallalia.android.lib.text.TextFactoryUtils
import com.zallalia.android.lib.utils.os.ManufacturerUtil
import com.mitator.xspeed.acc.config.AccConfig
import com.mitator.xspeed.api.tools.MnaDns
import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.core.gamestatus.GameStatusHelper
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.accprocess.AccPreProcess
import com.mitator.xspeed.base.acc.proxy.ProxyUpdateHelper
import com.mitator.xspeed.base.acc.service.CapCapture
import com.mitator.xspeed.base.applist.data.AccAppInfo
import com.mitator.xspeed.base.applist.data.AccGameInfoHelper
import com.mitator.xspeed.base.applist.data.AppInfoListManager
import com.mitator.xspeed.base.applist.data.GameDisplayManager
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.base.vip.VipConfig
import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.data.user.UserInfo
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.utils.APKUtilsExtra
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.talrolor.mnavpncomm.wrapper.VpnComm
import com.tencent.mocmna.base.gamehelper.GameHelperModule

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import unnamed.AccConfigManager
import unnamed.AccGlobalState
import unnamed.AccModeSwitcher
import unnamed.AccReporter
import unnamed.AccStatusTracker
import unnamed.AccelerateCallbacks
import unnamed.ActionCallback
import unnamed.BackgroundExecutor
import unnamed.DensityUtils
import unnamed.DeviceInfoUtils
import unnamed.DtTypeChangeNotifier
import unnamed.FrameworkReleaser
import unnamed.GameLogger
import unnamed.IpAddressUtils
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkBinder
import unnamed.NetworkBindingManager
import unnamed.NetworkChangeEvent
import unnamed.NetworkChangeRepository
import unnamed.NetworkFlags
import unnamed.NetworkHost
import unnamed.NetworkChannelInfo
import unnamed.NetworkManager
import unnamed.NumberParser
import unnamed.OfflineAccConfigManager
import unnamed.R
import unnamed.ReportSender
import unnamed.AsyncCallback
import unnamed.VpnGrantGuides
import unnamed.VpnConnectState
import unnamed.VpnGrantInfo
import unnamed.XSpeedConfig
import unnamed.showBuyVipGuideDialogByKey

/**
 * Its mutable fields are written from both the main thread and BackgroundExecutor threads:
 * requestMutiProxyIpErrno and the failure resets run in background tasks, while currentAccAppInfo
 * is set on the main thread.
 */
object AccelerateManager {
    private const val TAG = "AccelerateManager:::"

    /**
     * networkIsAvailableCheck and mobileIsAvailableCheck both resolve this host and then try a TCP
     * connect to it on this port, to prove the network can really reach outside.
     */
    private const val CHECK_AVAILABLE_URL: String = "www.baidu.com"
    private const val CHECK_AVAILABLE_PORT: Int = 443 //https port

    /**
     * Chooses the acceleration or voice wording of the stop dialog in stopAcc; startAcc,
     * startAccOnFailed, the pre-process retry and stopVpn all set it back to true.
     */
    private var isTrulyAcc = true

    /**
     * Set straight from startAcc's argument before any check, so it can hold an id whose start
     * failed; reporting and the media checks read it, and stopVpn does not clear it.
     */
    private var curAccAppId: String? = null
    /**
     * The game being accelerated, set in handleAccGameInfoSuccess and cleared to null on failure
     * and in stopVpn; onActivityResult puts it into the CapCapture service intent.
     */
    internal var currentAccAppInfo: AccAppInfo? = null
    /**
     * -1 marks "no active mode"; otherwise the value comes from AccModeSwitcher.getFinalAccMode
     * and is mapped to a binding type by getBindingTypeBasedAccType.
     */
    internal var currentFinalAccMode: Int = -1
    /**
     * Network type captured when game info arrives; stopVpn does not reset it.
     */
    internal var currentNetType: Int = 0

    /**
     * Channel outcome flags. requestMutiProxyIp clears them at entry, and prepare and
     * prepareWithParallelResult read them to pick which config becomes main and which becomes
     * pending.
     */
    private var isMainChannelProxySucc = false
    private var isViceChannelProxySucc = false

    //记录requestMutiProxyIp()的错误码
    private var requestMutiProxyIpErrno = -1

    /**
     * Bound to the main looper, so the delayed VPN hint and the delayed restart in
     * restartVpnBackground run on the UI thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * The CapCapture intent built last in onActivityResult; it is replaced on every grant.
     */
    private var currentVpnServiceIntent: Intent? = null
    /**
     * Listener given to startAcc; onActivityResult calls its onVpnStart once consent is granted,
     * and it stays null for background restarts.
     */
    internal var currentVpnStartStatusCb: AccelerateCallbacks.AccelerateListener? = null
    /**
     * Kept so dismissVpnGrantCanNotClickDelayTask can remove the exact runnable that was posted.
     */
    private var vpnGrantCanNotClickRunnable: Runnable? = null

    /**
     * Maps an acceleration mode to the binding type stored in AccStatusManager.bindingType, e.g.
     * mode 6 gives 2 and mode 14 gives 1. Any unlisted mode, including -1, falls back to 0, which
     * the tunnel tables treat as their first case.
     */
    fun getBindingTypeBasedAccType(realAccType: Int): Int {
        return when (realAccType) {
            5 -> 4
            6 -> 2
            11 -> 3
            14 -> 1
            16 -> 5
            else -> 0
        }
    }

    /**
     * Reads the comma-separated string from VpnComm and returns its first field as an int, so
     * "12,abc" yields 12.
     */
    fun getMutisetId(): Int {
        val strQueryInfo = VpnComm.getMutiSetIdAndProxyIp()
        LogHelper.info(TAG + "getMutisetId queryInfoStr:" + strQueryInfo)
        val mutiSetIdStr = strQueryInfo.split(",").toTypedArray()
        if (mutiSetIdStr.isNotEmpty()) {
            return NumberParser.toInt(mutiSetIdStr[0])
        }
        return NumberParser.toInt("-1000")
    }

    fun getCurrentFinalAccMode() = currentFinalAccMode

    fun getCurrentNetType() = currentNetType

    /**
     * Only overwrites the mode. The binding type, tunnel flags and proxy configs are not
     * recomputed here.
     */
    fun hotSwitchMode(currentFinalAccMode: Int) {
        this.currentFinalAccMode = currentFinalAccMode
    }

    /**
     * Returns "" instead of null when no game is set, so callers can compare it without a null
     * check.
     */
    fun getCurrentAccPackageName(): String {
        return currentAccAppInfo?.packageName ?: ""
    }

    fun getCurrentAccAppId(): String {
        return currentAccAppInfo?.appId ?: ""
    }

    /**
     * 获取SgameAndPubgAppInfoList
     */
    fun getSgameAndPubgAppInfoList(): MutableList<AccAppInfo> {
        // Keeps, in list order, only the entries whose appId equals one of two fixed ids; a null
        // source list is treated as empty, which gives an empty result.
        val accAppInfoList = AppInfoListManager.getAccAppInfoListWithDefault()
        var needAccAppInfoList = mutableListOf<AccAppInfo>()
        for (needAcc in accAppInfoList.orEmpty()) {
            if ("1104466820" == needAcc.appId || "1106467070" == needAcc.appId) {
                needAccAppInfoList.add(needAcc)
            }
        }
        return needAccAppInfoList
    }

    /**
     * Releases the multi-channel network binding first and then the framework resources; stopVpn
     * does not call this itself.
     */
    fun releaseMCWithStopAcc() {
        NetworkBindingManager.getInstance().releaseMultipleChannel(MnaContext.appContext)

        FrameworkReleaser.release()
    }

    fun getCurrentVpnStartStatusCb() = currentVpnStartStatusCb

    fun getCurrentAccAppInfo() = currentAccAppInfo

    fun getRequestMutiProxyIpErrno() = requestMutiProxyIpErrno

    /**
     * Only stores the id; currentAccAppInfo is not touched.
     */
    fun setCurAccAppId(curAccAppId: String?) {
        this.curAccAppId = curAccAppId
    }

    fun getCurAccAppId() = curAccAppId

    fun isTrulyAcc() = isTrulyAcc

    /**
     * Entry point for starting acceleration. needCheckAll=false skips AccPreProcess later in
     * startAccFromMemberShipStatus but still runs the game-info, proxy and VIP steps.
     */
    fun startAcc(
        context: Context?,
        accAppId: String?,
        statusListener: AccelerateCallbacks.AccelerateListener?,
        needCheckAll: Boolean = true
    ) {
        LogHelper.info("startAcc isAcc:" + NetworkManager.isAcc())
        // Re-entry guard: while the global acc flag is set, a second call returns silently without
        // calling the listener.
        if (NetworkManager.isAcc()) {
            return
        }
        // The flag is raised before any validation so concurrent calls are rejected; every early
        // failure below goes through startAccOnFailed, which lowers it again.
        NetworkManager.setIsAcc(true)
        curAccAppId = accAppId
        AccStatusManager.setIsTrulyAcc(true)
        isTrulyAcc = true
        currentVpnStartStatusCb = statusListener
        // An Activity is required because later steps show dialogs and call
        // startActivityForResult; any other context fails with error code 81040.
        if (null != context && context is Activity) {
            // An empty or null id shows a toast and fails with reason -1 and error code 81036.
            if (TextUtils.isEmpty(accAppId)) {
                MnaContext.showToastMessage(MnaContext.appContext!!.getString(R.string.plz_choose_acc_game_first))
                startAccOnFailed(-1, 81036)
                return
            }

            // The accelerated-app list is updated before the network check, so an id is recorded
            // even when the start then fails for lack of network.
            accAppId?.let {
                GameDisplayManager.updateAcceleratedAppIdList(it)
            }

            // An unavailable network type fails with reason -4 and error code 81035 before any
            // background work starts.
            var curNetworkType = NetworkFlags.getNetworkType(MnaContext.appContext)
            if (!NetworkFlags.isNetworkAvailable(curNetworkType)) {
                MnaContext.showToastMessage(MnaContext.appContext!!.getString(R.string.network_blocked_tips))
                startAccOnFailed(-4, 81035)
                return
            }
            startAccFromVipOpenDialog(context, accAppId, curNetworkType, statusListener, needCheckAll)
            return
        }
        startAccOnFailed(-1, 81040)
    }

    /**
     * 网络非最终态的接受加速失败
     */
    internal fun startAccOnFailed(stateReason: Int, errno: Int, isStopSelf: Boolean = true) {
        val accStatusManager = AccStatusManager
        // Marks the request failed and lowers the global acc flag so a later startAcc is not
        // blocked. It then stores the reason and error code, with isStopSelf passed through, and
        // drops the game and mode. It is called from both background and main threads.
        accStatusManager.setFailedRequestStatus()
        NetworkManager.setIsAcc(false)
        accStatusManager.setStateReason(stateReason)
        accStatusManager.setErrno(errno, isStopSelf)
        currentAccAppInfo = null
        currentFinalAccMode = -1
        accStatusManager.setIsTrulyAcc(false)
        isTrulyAcc = true
    }

    /**
     * Replaces the stored package name with the one from the installed package info when a lookup
     * succeeds; null arguments or a failed lookup leave the entry unchanged.
     */
    private fun updateGamePackageName(context: Context?, accGameInfo: AccAppInfo?) {
        if (null == accGameInfo || null == context) {
            return
        }
        APKUtilsExtra.getPackageInfo(context, accGameInfo.packageName)?.let {
            accGameInfo.packageName = it.packageName
        }
    }

    /**
     * Clears the previous start request status and computes a first acceleration mode, then takes
     * either the offline shortcut or the online background flow.
     */
    private fun startAccFromVipOpenDialog(
        context: Context?,
        accAppId: String?,
        curNetworkType: Int,
        statusListener: AccelerateCallbacks.AccelerateListener?,
        needCheckAll: Boolean = true
    ) {
        AccStatusManager.clearStartRequestStatus()
        // Computed here so startAccFromVipOpenDialogParallel can derive bindingType from it;
        // handleAccGameInfoSuccess later computes it again from the same inputs.
        currentFinalAccMode = AccModeSwitcher.getFinalAccMode(curNetworkType, AccModeSwitcher.getUserChooseWifiMode())
        LogHelper.info("startAccFromVipOpenDialog: currentFinalAccMode: $currentFinalAccMode")

        // 检查是否需要离线模式
        if (OfflineAccConfigManager.isOfflineMode(accAppId ?: "")) {
            LogHelper.info("${TAG}startAccFromVipOpenDialog: offline mode detected for appId: $accAppId")
            // Offline mode needs a local AccAppInfo; when it is null the code logs a warning and
            // falls through to the online flow below.
            val offlineAccAppInfo = OfflineAccConfigManager.getOfflineAccAppInfo(accAppId ?: "")
            if (offlineAccAppInfo != null) {
                LogHelper.info("${TAG}startAccFromVipOpenDialog: using offline AccAppInfo")
                // requestMutiProxyIp blocks on network work and latches, so it must run off the
                // main thread.
                BackgroundExecutor.getInstance().runInBackground {
                    // Offline starts never ask for a separate vice channel; prepare then copies
                    // the main result into the vice slot.
                    val errno = requestMutiProxyIp(accAppId ?: "", false)
                    requestMutiProxyIpErrno = errno
                    // Any non-zero proxy result fails the start with reason -4 and that result as
                    // the error code, and the game-info step is never reached.
                    if (errno != 0) {
                        LogHelper.info("${TAG}startAccFromVipOpenDialog: requestMutiProxyIp failed, errno=$errno")
                        startAccOnFailed(-4, errno)
                        return@runInBackground
                    }
                    // Hops back to the main thread because handleAccGameInfoSuccess may show
                    // dialogs and start activities.
                    BackgroundExecutor.getInstance().runOnMainThread {
                        handleAccGameInfoSuccess(offlineAccAppInfo, context, accAppId, curNetworkType, statusListener, needCheckAll)
                    }
                }

                // Return here so the online flow below does not also run for the same start.
                return
            } else {
                LogHelper.warn("${TAG}startAccFromVipOpenDialog: offline AccAppInfo is null")
            }
        }

        // 并行获取VIP状态和游戏信息
        BackgroundExecutor.getInstance().runInBackground {
            // The whole online flow runs in a background task because it blocks on latches.
            startAccFromVipOpenDialogParallel(accAppId, curNetworkType, statusListener, needCheckAll, context)
        }
    }

    /**
     * 并行获取VIP状态和游戏信息
     */
    private fun startAccFromVipOpenDialogParallel(
        accAppId: String?,
        curNetworkType: Int,
        statusListener: AccelerateCallbacks.AccelerateListener?,
        needCheckAll: Boolean,
        context: Context?
    ) {
        // Runs on a BackgroundExecutor thread: it starts two async callbacks, runs the proxy
        // request inline and then waits for all of them in a second background task.
        LogHelper.info("${TAG}prepareMultipleChannel START")
        val accStatusManager = AccStatusManager
        // bindingType must be set before prepareMultipleChannel and before the proxy request,
        // because runViceChannelRequest, prepare and prepareNetwork all read
        // AccStatusManager.bindingType; e.g. mode 5 gives binding type 4.
        accStatusManager.bindingType = getBindingTypeBasedAccType(currentFinalAccMode)
        val multiRet = NetworkBindingManager.getInstance().prepareMultipleChannel(MnaContext.appContext, accStatusManager.bindingType)
        LogHelper.info("${TAG}prepareMultipleChannel END ret = $multiRet")
        // The same boolean drives both the game-info request and whether a vice channel is
        // requested.
        val vipCheckType = AccModeSwitcher.isNeedRequestViceChannel(currentFinalAccMode)

        // 判断是否需要并行check VIP状态
        val mutiUserChooseMode = AccModeSwitcher.getUserChooseMutiMode()
        val isOfflineMode = OfflineAccConfigManager.isOfflineMode(accAppId ?: "")
        // The VIP status is fetched only for multi mode 1 outside offline mode; otherwise
        // vipCheckLatch is never awaited and handleAccGameInfoSuccess receives a null reference.
        val isNeedCheckVipStatus = (mutiUserChooseMode == 1) && !isOfflineMode

        // Each result slot has a one-count latch, counted down by exactly the callback that fills
        // it, or by the inline proxy call for the last pair.
        val vipUserInfoRef = AtomicReference<UserInfo?>(null)
        val vipCheckLatch = CountDownLatch(1)
        val accGameInfoRef = AtomicReference<AccAppInfo?>(null)
        val gameInfoLatch = CountDownLatch(1)
        val requestMutiProxyErrnoRef = AtomicInteger(0)
        val requestMutiProxyLatch = CountDownLatch(1)

        // 并行获取VIP状态
        if (isNeedCheckVipStatus) {
            LogHelper.info("${TAG}startAccFromVipOpenDialog: start parallel checkCurrentVipStatus")
            // Both onError and onSuccess count down, so the waiter is released on either outcome;
            // on error the reference stays null, which later leads to the join-VIP dialog.
            VipManager.checkCurrentVipStatus(
                false,
                vipCheckType,
                object : AsyncCallback<UserInfo>() {
                    override fun onError(code: Int, msg: String) {
                        LogHelper.info("${TAG}startAccFromVipOpenDialog: parallel vip check error:$code")
                        vipCheckLatch.countDown()
                    }

                    override fun onSuccess(userInfo: UserInfo?) {
                        LogHelper.info("${TAG}startAccFromVipOpenDialog: parallel vip check success")
                        vipUserInfoRef.set(userInfo)
                        vipCheckLatch.countDown()
                    }
                }
            )
        }

        // 并行获取游戏信息
        AccGameInfoHelper.requestAccGameInfo(accAppId, true, vipCheckType, object : AccGameInfoHelper.AccGameInfoCallback {
            // Stores the game info for the waiter; only this path makes accGameInfoRef non-null.
            override fun onSuccess(accGameInfo: AccAppInfo) {
                LogHelper.info("${TAG}startAccFromVipOpenDialog: parallel gameInfo success")
                accGameInfoRef.set(accGameInfo)
                gameInfoLatch.countDown()
            }

            // Leaves the reference null, so the waiter fails the start with error code 81028;
            // needRefreshAppList is ignored here.
            override fun onFailed(needRefreshAppList: Boolean) {
                LogHelper.info("${TAG}startAccFromVipOpenDialog: parallel gameInfo failed")
                gameInfoLatch.countDown()
            }
        })

        LogHelper.info("${TAG}startAccFromVipOpenDialog: start parallel requestMutiProxyIp")
        // Runs synchronously on this thread while the two callbacks are in flight, so the
        // game-info and VIP requests overlap with the proxy request.
        val errno = requestMutiProxyIp(accAppId ?: "", vipCheckType)
        LogHelper.info("${TAG}startAccFromVipOpenDialog: parallel requestMutiProxyIp done, errno=$errno")
        requestMutiProxyErrnoRef.set(errno)
        // Counted down right after the inline call returns, so the waiter never blocks on this
        // latch.
        requestMutiProxyLatch.countDown()

        // Waiting moves to another background task so this method can return once its requests
        // have been issued.
        BackgroundExecutor.getInstance().runInBackground {
            LogHelper.info("${TAG}startAccFromVipOpenDialog: waiting for all parallel requests")

            // 等待所有请求完成
            try {
                // If the wait is interrupted, the code goes on with whatever the references hold
                // at that moment, and a missing game info then fails as usual.
                gameInfoLatch.await()
                requestMutiProxyLatch.await()
                if (isNeedCheckVipStatus) {
                    vipCheckLatch.await()
                }
            } catch (e: InterruptedException) {
                LogHelper.error("${TAG}startAccFromVipOpenDialog: parallel await interrupted")
            }

            LogHelper.info("${TAG}startAccFromVipOpenDialog: all parallel requests done")

            val accGameInfo = accGameInfoRef.get()
            // Missing game info is checked before the proxy result, so a failed game-info request
            // reports 81028 even if the proxy request also failed.
            if (accGameInfo == null) {
                startAccOnFailed(-4, 81028)
                return@runInBackground
            }

            // The proxy result is published through getRequestMutiProxyIpErrno whether it
            // succeeded or not.
            val errno = requestMutiProxyErrnoRef.get()
            requestMutiProxyIpErrno = errno
            if (errno != 0) {
                LogHelper.info("${TAG}startAccFromVipOpenDialog: requestMutiProxyIp failed, errno=$errno")
                startAccOnFailed(-4, errno)
                return@runInBackground
            }

            // 继续后续流程
            LogHelper.info("${TAG}startAccFromVipOpenDialog: all parallel requests success, proceed to handleAccGameInfoSuccess")
            // Passes the VIP reference only when the check actually ran; a null reference sends
            // handleAccGameInfoSuccess into its "status not fetched" branch.
            BackgroundExecutor.getInstance().runOnMainThread {
                handleAccGameInfoSuccess(accGameInfo, context, accAppId, curNetworkType, statusListener, needCheckAll, if (isNeedCheckVipStatus) vipUserInfoRef else null)
            }
        }
    }

    /**
     * Ends in exactly one of three ways: the flow-save VIP dialog, whose buttons decide whether to
     * continue; the dual-mode VIP gate, which continues or fails with 81038; or a direct call to
     * startAccFromMemberShipStatus.
     */
    private fun handleAccGameInfoSuccess(accGameInfo: AccAppInfo, context: Context?, accAppId: String?, curNetworkType: Int, statusListener: AccelerateCallbacks.AccelerateListener?, needCheckAll: Boolean, preResultRef: AtomicReference<UserInfo?>? = null) {
        // Stored before any dialog so startAccFromMemberShipStatus and startVpn can read it from
        // the field.
        currentAccAppInfo = accGameInfo

        currentNetType = curNetworkType
        val userChooseMode = AccModeSwitcher.getUserChooseWifiMode()
        // Recomputed with the Wi-Fi choice read now, so the mode matches what the user has
        // selected at this point.
        currentFinalAccMode = AccModeSwitcher.getFinalAccMode(curNetworkType, userChooseMode)
        LogHelper.info("startAcc handleAccGameInfoSuccess userChooseWifiMode:" + userChooseMode + ",currentFinalAccMode:" + currentFinalAccMode)

        // The flow-save offer applies only outside Xriver mode, to users who are not VIP even
        // temporarily, with a mobile network present, outside offline mode and multi mode 1, and
        // when VipConfig allows the dialog.
        if (!MnaContext.isXriverMode
            && !MnaUser.getUserInfo().vipInfo.isVipWithTemp && NetworkFlags.hasMobileNetwork(curNetworkType)
            && !OfflineAccConfigManager.isOfflineMode(accAppId ?: "")
            && AccModeSwitcher.getUserChooseMutiMode() != 1
            && VipConfig.canShowSpecialDialog("dialogFlowSave")) {
            LogHelper.info("startAcc novip_noesport_acc vip dialog")
            // The scene name carries the app id. Confirm and cancel both continue the start, and
            // only retry fails it with reason -5 and error code 81038.
            showBuyVipGuideDialogByKey("dialogFlowSave", "novip_noesport_acc_$accAppId",
                object : ActionCallback {
                    override fun onConfirm() {
                        startAccFromMemberShipStatus(context, accAppId, curNetworkType, userChooseMode, statusListener, needCheckAll)
                    }

                    override fun onRetry() {
                        startAccOnFailed(-5, 81038)
                    }

                    override fun onCancel() {
                        startAccFromMemberShipStatus(context, accAppId, curNetworkType, userChooseMode, statusListener, needCheckAll)
                    }

                })
            return
        }

        // Dual-mode gate: games flagged new skip it, as do offline starts. Otherwise multi mode 1
        // needs a fetched UserInfo that holds the eSportMode privilege.
        if (!accGameInfo.isNew && AccModeSwitcher.getUserChooseMutiMode() == 1
            && !OfflineAccConfigManager.isOfflineMode(accAppId ?: "")) {
            LogHelper.info("startAcc checkCurrentVipStatus start")
            // 需要检查VIP状态的情况
            val userInfo = preResultRef?.get()
            // A null here covers a skipped check, a failed check and a successful check that
            // returned null; all three show the join dialog and fail with 81038.
            if (userInfo != null) {
                // 并行获取的VIP状态可用
                if (!PrivilegeManager.canAccByPrivilege(userInfo, "eSportMode")) {
                    // 需要开通VIP
                    showDualModeAccJoinMemberVipDialog("dialogNoVIPNoEsport", "acc_dual_" + accAppId)
                    startAccOnFailed(-5, 81038)
                    return
                } else {
                    // 有权限，继续后续流程
                    startAccFromMemberShipStatus(context, accAppId, curNetworkType, userChooseMode, statusListener, needCheckAll)
                }
            } else {
                // VIP状态未获取或获取失败
                showDualModeAccJoinMemberVipDialog("dialogNoVIPNoEsport", "acc_dual_" + accAppId)
                startAccOnFailed(-5, 81038)
            }
            return
        }

        // Default path when neither VIP dialog applies.
        startAccFromMemberShipStatus(context, accAppId, curNetworkType, userChooseMode, statusListener, needCheckAll)
    }

    /**
     * needCheckAll:false：直接启动加速
     */
    internal fun startAccFromMemberShipStatus(
        context: Context?,
        accAppId: String?,
        curNetworkType: Int,
        userChooseWifiMode: Int,
        statusListener: AccelerateCallbacks.AccelerateListener?,
        needCheckAll: Boolean = true,
    ) {
        // A direct start uses the stored currentAccAppInfo and skips AccPreProcess entirely.
        if (!needCheckAll) {
            startVpn(context, currentAccAppInfo)
            return
        }

        // The pre-process result arrives on an unknown thread, so the handling below is posted to
        // the main thread before it touches state or the UI.
        AccPreProcess.preProcess(context, currentAccAppInfo, curNetworkType, userChooseWifiMode, object : AccPreProcess.ResultCallback {
            override fun onResult(preProcessResult: Int, isTrulyAcc: Boolean) {
                BackgroundExecutor.getInstance().runOnMainThread {
                    // The state reason is recorded for every result, including success (0).
                    AccStatusManager.setStateReason(preProcessResult)
                    // Success recomputes the mode once more from the captured network and Wi-Fi
                    // choice, then requests VPN permission via startVpn.
                    if (preProcessResult == 0) {
                        // 预处理成功，开启VPN
                        AccelerateManager.currentFinalAccMode = AccModeSwitcher.getFinalAccMode(curNetworkType, userChooseWifiMode)
                        LogHelper.debug("startAcc final currentFinalAccMode:" + getCurrentFinalAccMode())
                        startVpn(context, getCurrentAccAppInfo())
                    } else {
                        // 重置状态
                        if (isTrulyAcc) {
                            // With isTrulyAcc true from the callback, which shadows the field, the
                            // same fields startAccOnFailed clears are reset, but no error code is
                            // stored. startAcc then runs again from the beginning with
                            // needCheckAll defaulted to true.
                            AccStatusManager.setFailedRequestStatus()
                            NetworkManager.setIsAcc(false)
                            AccelerateManager.currentAccAppInfo = null
                            AccelerateManager.currentFinalAccMode = -1
                            AccStatusManager.setIsTrulyAcc(false)
                            AccelerateManager.isTrulyAcc = true
                            startAcc(context, accAppId, statusListener)
                        } else {
                            // A negative result fails with that value as both reason and error
                            // code, with isStopSelf false; a positive non-zero result changes
                            // nothing beyond the state reason set above.
                            if (preProcessResult < 0) {
                                startAccOnFailed(preProcessResult, preProcessResult, false)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 检查移动网络辅通道状态
     * 检查移动网络是否已经恢复，并且重新prepareNetwork()，重新绑定路由
     */
    private fun checkMobileAuxChannelStatus() {
        // Runs off the main thread and acts only when three things hold: the mode is a mobile
        // auxiliary mode, the current dtType lacks flag 2, and the VPN is connected. It then
        // forces prepareNetwork to rebind.
        BackgroundExecutor.getInstance().runInBackground {
            val networkInfo2 = NetworkChannelInfo.fromContext(MnaContext.appContext)
            if (AccModeSwitcher.isMobileAuxMode(currentFinalAccMode) && !NetworkFlags.hasFlag(networkInfo2.dtType, 2) && VpnConnectState.getInstance().isVpnConnected()) {
                LogHelper.info(TAG + "checkMobileAuxChannelStatus begin")
                // prepareNetwork skips its work while the global prepared flag is true, so
                // clearing it is what makes the rebind happen; binding type 0 is what selectNetId
                // receives next.
                NetworkBindingManager.sPrepareNetworkStatus = false
                AccStatusManager.bindingType = 0
                LogHelper.info(TAG + "checkMobileAuxChannelStatus prepareNetwork again ret:" + prepareNetwork())
            }
        }
    }

    /**
     * Throws when the context is not an Activity, because consent needs startActivityForResult. A
     * null game only shows a toast and lowers the acc flag.
     */
    internal fun startVpn(context: Context?, accGameInfo: AccAppInfo?) {
        if (null == context || context !is Activity) {
            throw IllegalStateException(TAG + "context illegal")
        }
        if (null == accGameInfo) {
            MnaContext.showToastMessage(MnaContext.appContext!!.getString(R.string.plz_choose_acc_game_first))
            NetworkManager.setIsAcc(false)
            return
        }
        // The request status and acc flag are set again because the pre-process retry path may
        // have lowered them.
        AccStatusManager.setStartRequestStatus()
        NetworkManager.setIsAcc(true)
        // The game helper is told about the start before VPN consent, so it runs even if the user
        // later declines.
        GameHelperModule.startAcc(context, accGameInfo.appId, accGameInfo.packageName, accGameInfo.appName)

        // When consent already exists, the grant is fed through onActivityResult with request code
        // 0 and RESULT_OK, the same path the system consent screen takes.
        requestVpnPermission(context, object : AccelerateCallbacks.VpnRequestListener {
            override fun onGranted() {
                onActivityResult(context, 0, Activity.RESULT_OK, null)
            }
        })
    }

    /**
     * Both arguments are mandatory and a null one throws IllegalStateException instead of failing
     * softly.
     */
    private fun requestVpnPermission(context: Context?, vpnRequestCb: AccelerateCallbacks.VpnRequestListener?) {
        if (null == context || context !is Activity) {
            throw IllegalStateException(TAG + "context == null")
        }
        if (null == vpnRequestCb) {
            throw IllegalStateException(TAG + "vpnRequestCb == null")
        }
        try {
            // VpnService.prepare returns an Intent when the user still has to consent and null
            // when this app is already the prepared VPN.
            val intentVpn = VpnService.prepare(context)
            LogHelper.notice(TAG + "intentVpn: " + intentVpn)
            if (null != intentVpn) {
                showVpnPermissionGrantedDialog(context, intentVpn)
            } else {
                vpnRequestCb.onGranted()
            }
        } catch (e: Exception) {
            LogHelper.error(TAG + "VpnService.prepare failed" + e.message)
            // A prepare exception fails the start with 81018 and nothing further is started.
            startAccOnFailed(-5, 81018)
        }
    }

    /**
     * Shows an app guide dialog in front of the system consent screen; its only button launches
     * the consent Intent.
     */
    private fun showVpnPermissionGrantedDialog(context: Context?, intentVpn: Intent) {
        if (null == context || context !is Activity) {
            throw IllegalStateException(TAG + "context illegal")
        }
        // Dialog width is 80% of the screen width in Xriver mode and 90% otherwise, e.g. a
        // 1080-pixel screen gives 864 or 972.
        val width = (DensityUtils.getScreenWidth(context) * if (MnaContext.isXriverMode) 0.8 else 0.9).toInt()
        val popView = Dialog(context, R.style.AAFCommonDialog)
        popView.setContentView(
            View.inflate(
                context,
                if (MnaContext.isXriverMode) R.layout.vpn_permission_granted_dialog_new_xriver_layout else R.layout.vpn_permission_granted_dialog_new_layout,
                null
            )
        )
        popView.setCancelable(false) // 设置是否可以通过点击对话框外区域或者返回按钮关闭对话框
        // The window can be null, in which case the default size and gravity are kept.
        val window = popView.window
        if (null != window) {
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            if (null != lp) {
                lp.width = width
            }
            window.attributes = lp
        }
        // The dialog is shown before its views are filled; the content was already set above, so
        // the lookups below find the views.
        popView.show()
        // The guide supplies both the highlighted key text and the picture shown in the dialog.
        val vpnGrantGuide = VpnGrantGuides.getGuide()
        if (MnaContext.isXriverMode) {
            popView.findViewById<TextView>(R.id.txt_title).text = TextFactoryUtils.f(MnaContext.getStringById(R.string.vpn_grant_xriver_title))
        }
        // Outside Xriver mode, the content joins three strings with HTML tags and appends the
        // guide's key text in larger coloured type.
        val keyShow = vpnGrantGuide.desc
        popView.findViewById<TextView>(R.id.txt_content).setText(
            if (MnaContext.isXriverMode) {
                TextFactoryUtils.f(MnaContext.getStringById(R.string.vpn_grant_xriver_content))
            } else {
                TextFactoryUtils.f(
                    MnaContext.getStringById(R.string.vpn_grant_guide_tips_content_1) + "。<br><br>" +
                            MnaContext.getStringById(R.string.vpn_grant_guide_tips_content_2) + "。<br><br>" +
                            "<b>" + MnaContext.getStringById(R.string.vpn_grant_guide_tips_content_3) + "</b>" +
                            "<font color ='#00AC7E'><big>“" + keyShow + "”</big></font>。"
                )
            }
        )
        popView.findViewById<ImageView>(R.id.img_content).setImageResource(vpnGrantGuide.picRes)
        popView.findViewById<TextView>(R.id.positive).let {
            it.text = MnaContext.getStringById(R.string.dialog_tips_button)
            // The click dismisses the guide and launches consent with request code 0, which
            // onActivityResult handles. If the launch throws, stopAcc with a null listener goes
            // straight to stopVpn.
            it.setOnClickListener {
                popView.dismiss()
                try {
                    context.startActivityForResult(
                        intentVpn, 0
                    )
                    ReportSender.reportMessage("vpn_permission_instruction", "-1000")
                } catch (e: Exception) {
                    LogHelper.info(TAG + "stopAcc startActivityForResult failed:" + e.message)
                    stopAcc(context, null, "VPN启动异常失败")
                }

                // The hint is scheduled after the launch attempt; onActivityResult for request 0
                // removes it, so it appears only if no result comes back within the delay.
                startVpnGrantCanNotClickDelayTask()
            }
        }
    }


    // 延迟弹出VPN授权无法点击的提示
    private fun startVpnGrantCanNotClickDelayTask() {
        // The delay is read from the "vpn_grant_delay" key in seconds with a default of 8, so the
        // default posts after 8000 ms and a stored 5 after 5000 ms.
        LogHelper.debug(TAG + "startVpnGrantCanNotClickDelayTask")
        vpnGrantCanNotClickRunnable = Runnable {
            LogHelper.debug(TAG + "startVpnGrantCanNotClickDelayTask showVpnGrantCanNotClickDialog")
            showVpnGrantCanNotClickDialog()
        }
        vpnGrantCanNotClickRunnable?.let {
            mainHandler.postDelayed(
                it,
                KeyValueStore.getInt("vpn_grant_delay", 8) * 1000L
            )
        }
    }

    /**
     * Removes the pending hint, if any, and drops the reference so a second call does nothing.
     */
    private fun dismissVpnGrantCanNotClickDelayTask() {
        LogHelper.debug(TAG + "startVpnGrantCanNotClickDelayTask dismissVpnGrantCanNotClickDelayTask")
        vpnGrantCanNotClickRunnable?.let {
            mainHandler.removeCallbacks(it)
            vpnGrantCanNotClickRunnable = null
        }
    }

    /**
     * Throws for a non-Activity context. Only request code 0 is handled; other codes are ignored
     * without side effects.
     */
    fun onActivityResult(context: Context?, request: Int, result: Int, data: Intent?) {
        if (null == context || context !is Activity) {
            throw IllegalStateException(TAG + "context illegal")
        }
        LogHelper.debug(TAG + "onActivityResult request:" + request + ",result:" + result)
        when (request) {
            0 -> {
                // The delayed hint is cancelled first, whatever the result.
                dismissVpnGrantCanNotClickDelayTask()

                if (result == Activity.RESULT_OK) {
                    // The listener hears onVpnStart before the service starts; for background
                    // restarts it is null and the call is skipped.
                    currentVpnStartStatusCb?.onVpnStart()
                    currentVpnServiceIntent = Intent(context, CapCapture::class.java)
                            .putExtra("currentAccAppInfo", currentAccAppInfo)
                            .putExtra("accType", currentFinalAccMode)

                    // From API 26 the service is started as a foreground service because plain
                    // background service starts are restricted there; older versions use
                    // startService.
                    if (DeviceInfoUtils.getSdkVersion() >= 26) {
                        context.startForegroundService(currentVpnServiceIntent)
                    } else {
                        context.startService(currentVpnServiceIntent)
                    }
                } else {
                    // A declined consent, or any result other than OK, fails with reason -5 and
                    // error code 81012.
                    startAccOnFailed(-5, 81012)
                }
            }
        }
    }

    /**
     * Stops acceleration and returns at once when nothing is accelerating. A null listener stops
     * without asking. A listener with a non-Activity context does nothing. Otherwise a
     * confirmation dialog is shown.
     */
    fun stopAcc(context: Context?, listener: AccelerateCallbacks.StopListener?, scene: String) {
        LogHelper.info("stopAcc isAcc:" + NetworkManager.isAcc())
        GameLogger.logAccRecordDebug("【${currentAccAppInfo?.appName}】" + scene + "停止加速")
        if (!NetworkManager.isAcc()) {
            return
        }
        // The end report is sent before the context checks, so it also goes out when a null
        // context ends the call.
        ReportSender.reportMessageButton("end_speed", curAccAppId ?: "", "-1000")
        if (null == context) {
            return
        }
        if (null == listener) {
            // Without a listener the stop is treated as not normal, so the summary report is saved
            // but not shown.
            stopVpn(context, false)
            return
        }
        if (context !is Activity) {
            return
        }
        with(MnaCommonDialog(context)) {
            setTitle(
                if (isTrulyAcc) {
                    context.resources.getString(R.string.stop_acc_reminder_title)
                } else {
                    context.resources.getString(R.string.stop_voice_reminder_title)
                }
            )
            setContent(
                if (isTrulyAcc) {
                    // Media app ids get their own content text when the wording is for
                    // acceleration.
                    context.resources.getString(if (isMediaApp(curAccAppId ?: "")) R.string.stop_acc_media_reminder_content else R.string.stop_acc_reminder_content)
                } else {
                    context.resources.getString(R.string.stop_voice_reminder_content)
                }
            )
            setNegative(context.resources.getString(R.string.cancel))
            setPositive(
                if (isTrulyAcc) {
                    context.resources.getString(R.string.stop_acc_reminder_positive)
                } else {
                    context.resources.getString(R.string.stop_voice_reminder_positive)
                }
            )
            setSingle(false)
            setOnClickBottomListener(object : ActionCallback {
                // onConfirm keeps acceleration running: it tells the listener onCancel and reports
                // "stop_vpn_no".
                override fun onConfirm() {
                    dismiss()
                    listener.onCancel()
                    ReportSender.reportMessageButton("stop_vpn_no", AccReporter.getCurrentAccAppId(), "-1000")
                }

                // onRetry performs the stop: it tells the listener onConfirm, marks the stop as
                // normal in the global string flags ("1" and "0"), stops with isNormalDroped true
                // so the summary is shown, and resets the tracked status to 0.
                override fun onRetry() {
                    dismiss()
                    listener.onConfirm()
                    AccGlobalState.isStopAccNormal = "1"
                    AccGlobalState.isStopAccNormalFail = "0"
                    stopVpn(context, true)
                    AccStatusTracker.updateStatus(0)
                    ReportSender.reportMessageButton("stop_vpn_yes", AccReporter.getCurrentAccAppId(), "-1000")
                }

                override fun onCancel() {
                }
            })
            show()
        }
    }

    /**
     * Throws on a null context. It saves the acceleration summary first, before any state is
     * cleared, so the summary still sees the running session.
     */
    internal fun stopVpn(context: Context?, isNormalDroped: Boolean) {
        LogHelper.info("stopVpn isAcc:" + NetworkManager.isAcc())
        if (null == context) {
            throw IllegalStateException(TAG + "context illegal")
        }

        AccSummaryReportRepository.saveCurAccSummaryWhenAccStop()
        if (isNormalDroped) {
            AccSummaryReportRepository.showAccSummaryReport()
        }
        // Stored as whole seconds in a string, e.g. 1700000000123 ms becomes "1700000000".
        AccGlobalState.stopAccTime = (System.currentTimeMillis() / 1000).toString()
        // The acc flag is lowered here, so a later stopAcc returns early and a new startAcc passes
        // its guard.
        AccStatusManager.unregisterReceiver()
        NetworkManager.setIsAcc(false)

        NetworkChangeRepository.clearChangeInfo()

        // Resets the per-session fields. curAccAppId and currentNetType are left as they are.
        currentFinalAccMode = -1
        currentAccAppInfo = null
        isMainChannelProxySucc = false
        isViceChannelProxySucc = false
        requestMutiProxyIpErrno = -1
        isTrulyAcc = true
        // 清除 sgame 游戏中ip
        GameStatusHelper.setSgameGameIp("")
        // 清除 sgameSdk 加速状态相关
        GameStatusHelper.setSdkGameVip("")
        AccStatusManager.setStopRequestStatus()
        AccStatusManager.resetAccState()
        // The stop request is a broadcast named after the package and limited to this package with
        // setPackage, so only receivers inside the app get it.
        val vpnServerClose = Intent("${context.packageName}.STOPVPN")
        vpnServerClose.setPackage(context.packageName)
        context.sendBroadcast(vpnServerClose)

        LogHelper.flushLogs(false)
    }

    /**
     * Stops through stopAcc with a null listener, which calls stopVpn at once if accelerating.
     * After 300 ms it starts again with the current Activity and needCheckAll false, so
     * AccPreProcess is skipped but game info, proxy and VIP steps still run.
     */
    fun restartVpnBackground(appId: String) {
        try {
            LogHelper.info("stopAcc restartVpnBackground")
            stopAcc(MnaContext.appContext, null, "后台重启VPN")
            mainHandler.postDelayed({
                // If the current Activity is null or not an Activity, startAcc fails with error
                // code 81040; this runs on the handler, outside the try block below.
                startAcc(MnaContext.currentActivity, appId, null, false)
            }, 300)

        } catch (e: Exception) {
            // Only exceptions thrown while stopping or posting land here; the state is reset and
            // the progress value is posted as 0.
            NetworkManager.setIsAcc(false)
            AccStatusManager.setStopRequestStatus()
            AccStatusViewModel.getInstance().progress.postValue(0)
            LogHelper.error("restartVpnBackground failed:" + e.message)
        }
    }

    /**
     * Delegates to the binding manager and returns its result unchanged.
     */
    fun bindFdToMobile(fd: Int): Int {
        return NetworkBindingManager.getInstance().bindFd(fd)
    }

    /**
     * A subset of isMediaApp's ids; isIntlMediaAcc checks the same two ids against curAccAppId.
     */
    fun isIntlMediaApp(appId: String) = appId in arrayOf("210000003", "210000002")

    /**
     * Setters let other code record channel outcomes, but requestMutiProxyIp clears both flags at
     * its start.
     */
    fun setMainChannelProxySucc(result: Boolean) {
        this.isMainChannelProxySucc = result
    }

    fun setViceChannelProxySucc(result: Boolean) {
        this.isViceChannelProxySucc = result
    }

    fun isMainChannelProxySucc(): Boolean {
        return isMainChannelProxySucc
    }

    fun isViceChannelProxySucc(): Boolean {
        return isViceChannelProxySucc
    }

    /**
     * Checks an arbitrary id, while isMediaAcc, isIntlMediaAcc and isVideoAcc check curAccAppId.
     */
    fun isMediaApp(appId: String) = appId in arrayOf("210000001", "210000003", "210000002")

    fun isIntlMediaAcc(): Boolean {
        // 奈飞 or spotify
        return curAccAppId == "210000002" || curAccAppId == "210000003"
    }

    fun isNetflixAcc() = curAccAppId == "210000002"

    fun isSpotifyAcc() = curAccAppId == "210000003"

    fun isMediaAcc() = curAccAppId == "210000001"

    /**
     * Covers the same three ids as isMediaApp, but for curAccAppId.
     */
    fun isVideoAcc() = isMediaAcc() || isIntlMediaAcc()

    /**
     * 只获取wifisetId 不请求mutiIP
     * @param appid
     * @param gameIP
     * @return
     */
    fun getWifiSetId(appid: Int, gameIP: String?): AccConfig {
        // gameIP!! throws NullPointerException for a null IP; the config is fetched with 0 as its
        // second argument.
        return AccConfigManager.fetchConfig(appid, 0, gameIP!!)
    }

    fun get4GSetId(appid: Int, isNeedPrepareNetwork: Boolean): AccConfig? {
        // Same prepare steps as prepareNetwork, except that isNeedPrepareNetwork=false skips
        // preparation even when the global flag is false. Either failure returns null.
        val prepareReflectionSuccess = NetworkBinder.prepareReflection()
        LogHelper.debug(TAG + "get4GSetId prepareReflectionSuccess:" + prepareReflectionSuccess)
        if (!prepareReflectionSuccess) {
            return null
        }
        LogHelper.debug(TAG + "get4GSetId sPrepareNetworkStatus:" + NetworkBindingManager.sPrepareNetworkStatus)
        //sPrepareNetworkStatus全局prepareNetwork状态
        if (!NetworkBindingManager.sPrepareNetworkStatus && isNeedPrepareNetwork) {
            // The prepared state is cleared before trying, so a failed attempt leaves it false.
            AccStatusManager.setIsPrepared(false)
            val bindingType = AccStatusManager.bindingType
            // The net id is chosen from the current binding type, so bindingType must be set
            // before this runs.
            val netId = NetworkBindingManager.getInstance().selectNetId(MnaContext.appContext, bindingType)
            val prepareNetworkSuccess = NetworkBindingManager.getInstance().prepareNetwork(MnaContext.appContext, netId)
            LogHelper.debug(TAG + "get4GSetId prepareNetworkSuccess:" + prepareNetworkSuccess)
            if (!prepareNetworkSuccess) {
                NetworkBindingManager.sPrepareNetworkStatus = false
                return null
            }
            NetworkBindingManager.sPrepareNetworkStatus = true
        }
        // The returned config's proxyIndex is its result code, 0 meaning success.
        var ret = NetworkBindingManager.getInstance().prepareMobileConfig(appid, MnaContext.appContext, false)
        LogHelper.debug(TAG + "get4GSetId ret:" + ret.proxyIndex)
        return ret
    }

    /**
     * Idempotent: once the global prepared flag is true it returns true without repeating the
     * work; on failure it resets the flag so the next call tries again.
     */
    fun prepareNetwork(): Boolean {
        val prepareReflectionSuccess = NetworkBinder.prepareReflection()
        LogHelper.debug(TAG + "prepareNetwork prepareReflectionSuccess:" + prepareReflectionSuccess)
        if (!prepareReflectionSuccess) {
            return false
        }
        LogHelper.debug(TAG + "prepareNetwork sPrepareNetworkStatus:" + NetworkBindingManager.sPrepareNetworkStatus)
        //sPrepareNetworkStatus全局prepareNetwork状态
        if (!NetworkBindingManager.sPrepareNetworkStatus) {
            AccStatusManager.setIsPrepared(false)
            val bindingType = AccStatusManager.bindingType
            val netId = NetworkBindingManager.getInstance().selectNetId(MnaContext.appContext, bindingType)
            val prepareNetworkSuccess = NetworkBindingManager.getInstance().prepareNetwork(MnaContext.appContext, netId)
            LogHelper.debug(TAG + "prepareNetwork prepareNetworkSuccess:" + prepareNetworkSuccess)
            if (!prepareNetworkSuccess) {
                NetworkBindingManager.sPrepareNetworkStatus = false
                return false
            }
            NetworkBindingManager.sPrepareNetworkStatus = true
        }
        return true
    }

    /**
     * 验证网络是否可用
     * @return 0:网络可用 -106:无法创建fd 81015:网络不可用
     */
    fun networkIsAvailableCheck(): Int {
        // Gets a TCP fd, where 0 means it could not be created and the method returns -106 at
        // once.
        val tcpFd = NetComm.getTcpFd(0)
        LogHelper.info(TAG + "networkIsAvailableCheck tcpFd:" + tcpFd)
        if (tcpFd == 0) {
            return -106
        }
        var currentIP = ""
        var ipRetryCount = 2
        // At most two DNS attempts: with the count at 2 the first test passes and leaves 1, a
        // second passes and leaves 0, and a third test stops. An IP found early ends the loop
        // before the count is touched.
        while (currentIP.isEmpty() && ipRetryCount-- > 0) {
            currentIP = MnaDns.getDomainFirstIpWithHttpDns(CHECK_AVAILABLE_URL, null)?:""
            LogHelper.info(TAG + "networkIsAvailableCheck checkIp:" + currentIP + ",tcpFd:" + tcpFd)
        }
        var errno = 0
        if (currentIP.isNotEmpty()) {
            // The connect runs only for a valid address that is not local.
            if (IpAddressUtils.isValidIp(currentIP) && !IpAddressUtils.isLocalIp(currentIP)) {
                var ret = -1
                var retryCount = 2
                // Up to two connect attempts with 3000 passed as the timeout; only the final
                // result decides error code 81015.
                while (ret != 0 && retryCount-- > 0) {
                    ret = NetComm.doTcpConnect(
                        currentIP,
                        CHECK_AVAILABLE_PORT,
                        tcpFd,
                        3000
                    )
                    LogHelper.info(TAG + "networkIsAvailableCheck ret:" + ret + ",tcpFd:" + tcpFd)
                }
                if (ret != 0) {
                    errno = 81015
                }
            }
        } else {
            errno = 81015
        }

        // The fd is closed only when positive; the 0 case has already returned above.
        if (tcpFd > 0) {
            NetComm.closeFd(tcpFd)
        }
        return errno
    }

    /**
     * 检查移动网络是否可用
     * @return 0:网络可用 81016:移动网络不可用
     */
    fun mobileIsAvailableCheck(tcpFd: Int, network: Network): Int {
        // Resolves through the given Network's net id, so the lookup travels over that network and
        // not over the default route.
        val netId = NetworkBinder.getNetId(network)
        var currentIP = ""
        var ipRetryCount = 2
        while (currentIP.isEmpty() && ipRetryCount-- > 0) {
            currentIP = IpAddressUtils.getNetDomainFirstIp(CHECK_AVAILABLE_URL, netId)
            LogHelper.info(TAG + "mobileIsAvailableCheck baiduIp:" + currentIP + ",netid:" + netId + ",tcpFd:" + tcpFd)
        }

        var errno = 0
        if (currentIP.isNotEmpty()) {
            // Unlike networkIsAvailableCheck there is no local-address test, and the caller's fd
            // is not closed here because the caller owns it.
            if (IpAddressUtils.isValidIp(currentIP)) {
                var ret = -1
                var retryCount = 2
                while (ret != 0 && retryCount-- > 0) {
                    ret = NetComm.doTcpConnect(
                        currentIP,
                        CHECK_AVAILABLE_PORT,
                        tcpFd,
                        3000
                    )
                    LogHelper.info(TAG + "mobileIsAvailableCheck ret:" + ret + ",tcpFd:" + tcpFd)
                }
                // Two failed connects, or no resolved address, give error code 81016.
                if (ret != 0) {
                    errno = 81016
                }
            }
        } else {
            errno = 81016
        }

        return errno
    }

    fun getMobileSpeedIp(speedip: String): String {
        var currentSideIP = speedip
        // Falls back to the given IP when the mobile network cannot be prepared.
        if (prepareNetwork()) {
            currentSideIP = NetworkBindingManager.getInstance().getMobileSpeedIp(speedip)
        }
        return currentSideIP
    }

    fun showDualModeAccJoinMemberVipDialog(key: String, scene: String) {
        // Xriver mode shows the privilege purchase dialog for eSportMode; otherwise the guide
        // dialog's callbacks are empty because the caller already records the failure.
        if (MnaContext.isXriverMode) {
            PrivilegeManager.showBuyVipDialogByPrivilege("eSportMode", scene)
        } else {
            showBuyVipGuideDialogByKey(key, scene, object : ActionCallback {
                override fun onConfirm() {
                }

                override fun onRetry() {
                }

                override fun onCancel() {
                }
            })
        }
    }

    fun showVpnGrantCanNotClickDialog() {
        // Suppressed on the PUBGM page, when there is no current Activity, or when the
        // "vpnGrantGuide" switch is not "1".
        if (RouterHelper.isOnPubgmPage()) {
            return
        }
        val context = MnaContext.currentActivity  ?: return
        if (KeyValueStore.getString("vpnGrantGuide", "1") != "1") {
            return
        }
        // Marks the hint as showing; each button resets it to false.
        KeyValueStore.putBoolean("vpn_grant_can_not_click_show", true)
        with(MnaCommonDialog(context)) {
            setTitle(context.resources.getString(R.string.vpn_permission_reminder_title))
            setContent(
                context.resources.getString(R.string.vpn_permission_reminder_content)
            )
            setPositive(context.resources.getString(R.string.jump_to_qa))
            setNegative(context.resources.getString(R.string.cancel))
            setOnClickBottomListener(object : ActionCallback {
                override fun onConfirm() {
                    dismiss()
                    KeyValueStore.putBoolean("vpn_grant_can_not_click_show", false)
                }

                override fun onRetry() {
                    dismiss()
                    // onRetry sends the user to the QA page and reports it; onConfirm and onCancel
                    // only dismiss.
                    RouterHelper.openWebPage(NetworkHost.getQaUrl())
                    ReportSender.reportMessage("vpn_authorization_fail_to_qa", "-1000")
                    KeyValueStore.putBoolean("vpn_grant_can_not_click_show", false)
                }

                override fun onCancel() {
                    dismiss()
                    KeyValueStore.putBoolean("vpn_grant_can_not_click_show", false)
                }
            })
            show()
        }

    }

    /**
     * 解绑socket FD到移动网络
     */
    fun unbindFd(fd: Int): Int {
        // Delegates to the binding manager and returns its result.
        return NetworkBindingManager.getInstance().unbindFd(fd)
    }

    fun updateMainTunnelEnable(event: NetworkChangeEvent) {
        LogHelper.debug(TAG + " updateMainTunnelEnable event：" + event)
        val lastDtType = event.lastDtType
        val dtType = event.dtType
        // Tunnel flags are recomputed only when the dtType actually changed, from the new dtType
        // and the current binding type.
        if (lastDtType != dtType) {
            val accStatusManager = AccStatusManager
            accStatusManager.setMainTunnelEnable(isMainTunnelEnable(dtType, accStatusManager.bindingType))
            accStatusManager.setAuxTunnelEnable(isAuxTunnelEnable(event.dtType, accStatusManager.bindingType))
            // While accelerating a dual-channel game, the change is passed on together with the
            // binding type.
            if (NetworkManager.isAcc()) {
                val accAppInfo = currentAccAppInfo
                if (accAppInfo != null && accAppInfo.isDualChannelGame()) {
                    DtTypeChangeNotifier.notifyChanged(event.curNetInfo, accStatusManager.bindingType)
                }
            }
            LogHelper.debug("bindNetType:" + accStatusManager.bindingType + ",isMainTunnelEnable:" + accStatusManager.isMainTunnelEnable())
            // Only the main-tunnel flag is pushed into VpnComm; the aux flag stays in
            // AccStatusManager.
            VpnComm.setMainTunnelEnable(accStatusManager.isMainTunnelEnable())
        }
        // This runs even when dtType did not change, and it reads the aux flag just recomputed
        // above; checkMobileAuxChannelStatus then makes its own checks in the background.
        if (NetworkFlags.hasMobileNetwork(event.netType) && NetworkManager.isAcc() && AccStatusManager.isAuxTunnelEnable()) {
            checkMobileAuxChannelStatus()
        }
    }

    /**
     * 是否允许过辅通道
     */
    private fun isAuxTunnelEnable(
        curNetWorkInfo: Int,
        bindNetType: Int
    ): Boolean {
        // Each binding type needs one dtType bit for the aux tunnel, e.g. type 0 needs bit 2 and
        // type 3 needs bit 32. Unlisted types such as 5 always allow it.
        var enable = true
        when (bindNetType) {
            0 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 2)
            1 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 4)
            2 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 4)
            3 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 32)
            4 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 64)
        }
        return enable
    }

    /**
     * 是否允许过主通道
     */
    private fun isMainTunnelEnable(
        curNetWorkInfo: Int,
        bindNetType: Int
    ): Boolean {
        // Main-tunnel bit per binding type, e.g. type 0 needs bit 4, type 2 needs bit 16 (its aux
        // needs 4); unlisted types allow it.
        var enable = true
        when (bindNetType) {
            0 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 4)
            1 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 8)
            2 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 16)
            3 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 4)
            4 -> enable = NetworkFlags.hasFlag(curNetWorkInfo, 4)
        }
        return enable
    }


    /**
     * 无法修改系统设置的机型无法完成加速
     */
    private fun notAllowPrepareMultipleChannelFailed(bindNetType: Int): Boolean {
        // True means a multi-channel preparation failure must abort the start. This holds on API
        // 23 without permission to write system settings, and for binding types 1, 3 and 5.
        return (DeviceInfoUtils.getSdkVersion() == 23 && !Settings.System.canWrite(MnaContext.appContext))
                    || bindNetType == 3
                    || bindNetType == 1
                    || bindNetType == 5
    }

    /**
     * 请求双条路由
     * isNeedRequestViceChannel false：主辅通道一样，仅请求主通道；true：分别请求主辅通道
     * */
    private fun prepare(
        appid: Int,
        accMainConfig: AccConfig,
        isNeedRequestViceChannel: Boolean
    ): Int {
        // prepare serves the offline and serial paths: it may request the vice channel itself,
        // then reconciles main and vice and stores the configs.
        LogHelper.info("${TAG}prepare: appid=$appid, isNeedRequestViceChannel=$isNeedRequestViceChannel, mutisetID=${accMainConfig.mutiSetId}, errno=${accMainConfig.proxyIndex}")
        LogHelper.info("${TAG}prepare: before processing - isMainChannelProxySucc=$isMainChannelProxySucc, isViceChannelProxySucc=$isViceChannelProxySucc")

        var prepareRet = 0
        var mainConfig = accMainConfig
        val bindNetType = AccStatusManager.bindingType
        var mutisetId = accMainConfig.mutiSetId
        // Placeholder that is replaced on every path that reaches the reconciliation below.
        var accViceConfig = AccConfig()

        LogHelper.info("${TAG}prepareMultipleChannel BEGIN")
        // Multi-channel preparation runs even when no vice channel is requested; its result is
        // used only when one is.
        val multiRet = NetworkBindingManager.getInstance().prepareMultipleChannel(MnaContext.appContext, bindNetType)
        LogHelper.info("${TAG}prepareMultipleChannel END ret = $multiRet")
        if (isNeedRequestViceChannel) {
            if (multiRet != 0) {
                if (notAllowPrepareMultipleChannelFailed(AccStatusManager.bindingType)) {
                    // Error code is 80000 minus the native result, e.g. 3 gives 79997; in the
                    // fatal case this returns at once without setting lastErrno.
                    prepareRet = 80000 - multiRet
                    AccGlobalState.viceErrno = prepareRet
                    return prepareRet
                } else {
                    // Non-fatal case: the vice channel is marked failed and the start goes on with
                    // the main channel alone.
                    prepareRet = 80000 - multiRet
                    ReportSender.reportMessage("get_netid_fail", prepareRet.toString())
                    AccGlobalState.lastErrno = prepareRet
                    AccGlobalState.viceErrno = prepareRet
                    AccGlobalState.viceProxyInfo = "-1000"
                    isViceChannelProxySucc = false
                }
            } else {
                LogHelper.info("${TAG}prepareMobileConfig BEGIN")
                accViceConfig =
                    NetworkBindingManager.getInstance().prepareMobileConfig(appid, MnaContext.appContext, false)
                LogHelper.info("${TAG}prepareMobileConfig END")
                // The vice config's proxyIndex is its result code; 0 means success.
                val ret = accViceConfig.proxyIndex
                if (ret != 0) {
                    LogHelper.debug(TAG + "prepareConfig prepareMobileConfig ret = $ret")
                    AccGlobalState.lastErrno = accViceConfig.proxyIndex
                    AccGlobalState.viceProxyInfo = AccGlobalState.lastErrno.toString()
                    when (accViceConfig.proxyIndex) {
                        81016 -> {
                            LogHelper.info("${TAG}MOBILE_UNAVAILABLE brand:${ManufacturerUtil.BRAND},isContains:${ManufacturerUtil.BRAND.contains("OPPO")}")
                            // For two manufacturer brands, matched by case-sensitive substring, or
                            // binding types 1 and 3, an unavailable mobile network aborts with
                            // 81016; other devices report it and continue with the main channel
                            // only.
                            if (ManufacturerUtil.BRAND.contains("nubia")
                                || ManufacturerUtil.BRAND.contains("OPPO") ||
                                AccStatusManager.bindingType == 3 || AccStatusManager.bindingType == 1
                            ) {
                                LogHelper.info("${TAG}MOBILE_UNAVAILABLE")
                                return accViceConfig.proxyIndex
                            } else {
                                ReportSender.reportMessage(
                                    "prepare_mobile_config_fail",
                                    accViceConfig.proxyIndex.toString()
                                )
                            }
                        }
                        -106,-107 -> {
                            // Codes -106 and -107 map into the 80000 range, e.g. -106 becomes
                            // 80106.
                            AccGlobalState.lastErrno = (80000 - accViceConfig.proxyIndex)
                        }
                        else -> {
                            // Other codes are negated, e.g. 500 becomes -500.
                            AccGlobalState.lastErrno = -accViceConfig.proxyIndex
                        }
                    }
                    AccGlobalState.viceErrno = AccGlobalState.lastErrno
                    AccGlobalState.viceProxyInfo = "-1000"
                    isViceChannelProxySucc = false
                } else {
                    AccGlobalState.viceProxyInfo = accViceConfig.clientIp
                    AccGlobalState.viceErrno = 0
                    isViceChannelProxySucc = true
                }
            }
        } else {
            LogHelper.info("${TAG}prepare: isNeedRequestViceChannel=false, setting vice channel = main channel")
            LogHelper.info("${TAG}prepare: before copy - isMainChannelProxySucc=$isMainChannelProxySucc")
            // Without a separate request the vice channel simply mirrors the main outcome and
            // config.
            isViceChannelProxySucc = isMainChannelProxySucc
            // 主路由有结果，备路由直接赋值主路由
            accViceConfig = accMainConfig.copy()
            AccGlobalState.viceProxyInfo = "-1000"
            AccGlobalState.viceErrno = AccGlobalState.mainErrno
            LogHelper.info("${TAG}prepare: after copy - isViceChannelProxySucc=$isViceChannelProxySucc")
        }

        LogHelper.info("${TAG} isMainChannelProxySucc:" + isMainChannelProxySucc + ",isViceChannelProxySucc:" + isViceChannelProxySucc)
        //主辅通道都失败了就直接返回错误码
        if (!isMainChannelProxySucc && !isViceChannelProxySucc) {
            LogHelper.info("${TAG} 通路情况：主通道失败，辅通道失败")
            return AccGlobalState.lastErrno
        }
        // When only one channel succeeded, its config fills both slots, and the mutisetId comes
        // from the config that won.
        if (!isMainChannelProxySucc && isViceChannelProxySucc) {
            LogHelper.info("${TAG} 通路情况：主通道失败，辅通道成功")
            mainConfig = accViceConfig.copy()
            mutisetId = mainConfig.mutiSetId
        } else if (isMainChannelProxySucc && !isViceChannelProxySucc) {
            LogHelper.info("${TAG} 通路情况：主通道成功，辅通道失败")
            accViceConfig = accMainConfig.copy()
        }
        // Even with a successful channel, an invalid mutisetId fails with 81023 before any config
        // is stored.
        if (!ProxyUpdateHelper.isValidMutisetid(mutisetId)) {
            return 81023
        }

        LogHelper.info("${TAG} mc_prepare mutisetId:$mutisetId,devkey:${MnaContext.deviceIdHash}")
        // The main result becomes the current config and the vice result the pending config.
        AccConfigManager.setCurrentConfig(mainConfig)
        AccConfigManager.setPendingConfig(accViceConfig)

        return 0
    }

    /**
     * 该方法用于并行请求完成后的结果处理，不进行实际的网络请求
     */
    private fun prepareWithParallelResult(
        appid: Int,
        accMainConfig: AccConfig,
        accViceConfig: AccConfig?
    ): Int {
        // Makes no network calls; it trusts the channel flags that requestMutiProxyIp has just
        // set.
        LogHelper.info("${TAG}prepareWithParallelResult: appid=$appid, isMainChannelProxySucc=$isMainChannelProxySucc, isViceChannelProxySucc=$isViceChannelProxySucc")

        var mainConfig = accMainConfig
        // A missing vice config is replaced by a copy of the main one.
        var viceConfig = accViceConfig ?: mainConfig.copy()
        var mutisetId = mainConfig.mutiSetId

        LogHelper.info("${TAG} isMainChannelProxySucc:" + isMainChannelProxySucc + ",isViceChannelProxySucc:" + isViceChannelProxySucc)
        //主辅通道都失败了就直接返回错误码
        if (!isMainChannelProxySucc && !isViceChannelProxySucc) {
            LogHelper.info("${TAG} 通路情况：主通道失败，辅通道失败")
            return AccGlobalState.lastErrno
        }

        if (!isMainChannelProxySucc && isViceChannelProxySucc) {
            LogHelper.info("${TAG} 通路情况：主通道失败，辅通道成功")
            // Same reconciliation as prepare: the surviving channel's config fills both slots.
            mainConfig = viceConfig.copy()
            mutisetId = mainConfig.mutiSetId
        } else if (isMainChannelProxySucc && !isViceChannelProxySucc) {
            LogHelper.info("${TAG} 通路情况：主通道成功，辅通道失败")
            viceConfig = mainConfig.copy()
        }

        // The mutisetId check and the config storing match prepare.
        if (!ProxyUpdateHelper.isValidMutisetid(mutisetId)) {
            return 81023
        }

        LogHelper.info("${TAG} mc_prepare mutisetId:$mutisetId,devkey:${MnaContext.deviceIdHash}")
        AccConfigManager.setCurrentConfig(mainConfig)
        AccConfigManager.setPendingConfig(viceConfig)

        return 0
    }


    /**
     * 请求ip和MutisetId 注意线程需要保证在子线程
     * @param appid
     * @return
     */
    fun requestMutiProxyIp(appid: String, isNeedRequestViceChannel: Boolean): Int {
        // Clearing both flags first keeps results from a previous start from leaking into this
        // one.
        isMainChannelProxySucc = false
        isViceChannelProxySucc = false

        // 检查是否需要离线模式
        val isOffline = OfflineAccConfigManager.isOfflineMode(appid)
        LogHelper.info("${TAG}requestMutiProxyIp: appid=$appid, isOffline=$isOffline")
        // An offline config with proxyIndex 0 counts as a successful main channel and goes
        // straight to prepare, which may still request a vice channel. A missing or failing
        // offline config falls through to the network requests.
        if (isOffline) {
            LogHelper.info("${TAG}requestMutiProxyIp: offline mode detected for appid: $appid")
            val offlineConfig = OfflineAccConfigManager.getOfflineAccConfig(appid)
            LogHelper.info("${TAG}requestMutiProxyIp: offlineConfig is ${if (offlineConfig != null) "not null" else "null"}, errno=${offlineConfig?.proxyIndex ?: "N/A"}")
            if (offlineConfig != null && offlineConfig.proxyIndex == 0) {
                LogHelper.info("${TAG}requestMutiProxyIp: using offline config, mutisetID=${offlineConfig.mutiSetId}")
                isMainChannelProxySucc = true
                AccGlobalState.mainErrno = 0
                AccGlobalState.mainProxyInfo = "offline_mode"
                // appid.toInt() throws NumberFormatException for a non-numeric id.
                val prepareRet = prepare(appid.toInt(), offlineConfig, isNeedRequestViceChannel)
                LogHelper.info("${TAG}requestMutiProxyIp: offline mode prepareRet=$prepareRet")
                return prepareRet
            } else {
                LogHelper.warn("${TAG}requestMutiProxyIp: offline config is null or invalid, errno=${offlineConfig?.proxyIndex}")
            }
        }

        // Only a true flag uses the two-thread path below; false goes to requestMutiProxyIpSerial,
        // which requests the main channel alone.
        LogHelper.info("${TAG}requestMutiProxyIp: shouldRequestViceChannel=$isNeedRequestViceChannel")

        // 并行请求主辅通道
        if (isNeedRequestViceChannel) {
            LogHelper.info("${TAG}requestMutiProxyIp: start parallel request")

            // 使用原子引用保存结果
            val mainConfigRef = AtomicReference<AccConfig>(null)
            // Each slot is written by one thread only; a slot stays null if its thread threw
            // before setting it.
            val viceConfigRef = AtomicReference<AccConfig>(null)
            // 使用CountDownLatch等待"至少一个成功"或"所有完成"
            val successLatch = CountDownLatch(1) // 等待第一个成功或全部失败
            // Both threads count this latch down in finally, so it reaches zero only after both
            // have finished.
            val allDoneLatch = CountDownLatch(2) // 等待全部完成（成功或失败）
            // Set by whichever channel succeeds first; after the success wait it decides whether
            // to also wait for both threads.
            val hasSuccess = AtomicBoolean(false)

            // 并行执行主辅通道请求
            val mainThread = Thread {
                // Each worker gets its own result slot but shares the latches and the success
                // flag.
                runMainChannelRequest(appid, mainConfigRef, hasSuccess, successLatch, allDoneLatch)
            }

            val viceThread = Thread {
                runViceChannelRequest(appid, viceConfigRef, hasSuccess, successLatch, allDoneLatch)
            }

            mainThread.start()
            viceThread.start()

            // 等待第一个成功或全部失败时
            try {
                // Released either by the first success or by the last thread to finish without any
                // success, so it never waits forever when both fail normally.
                successLatch.await()
            } catch (e: InterruptedException) {
                LogHelper.error("${TAG}requestMutiProxyIp: successLatch await interrupted")
            }

            // 如果没有立即成功，等待全部完成
            if (!hasSuccess.get()) {
                try {
                    // Reached only when no channel succeeded, which ensures both slots hold their
                    // final values before they are read.
                    allDoneLatch.await()
                } catch (e: InterruptedException) {
                    LogHelper.error("${TAG}requestMutiProxyIp: allDoneLatch await interrupted")
                }
            }

            LogHelper.info("${TAG}requestMutiProxyIp: parallel request done, hasSuccess=${hasSuccess.get()}")

            // 获取结果并处理同步逻辑
            var mainConfig = mainConfigRef.get()
            // After an early success the other slot may still be null because that thread is
            // running; it is then treated as failed.
            var viceConfig = viceConfigRef.get()
            // A snapshot taken before the copies below, so the vice fields later show the real
            // vice outcome and not a copied main result.
            val viceResult: AccConfig? = viceConfig

            // 处理一致性：如果一个成功一个失败，让另一个成功的结果覆盖失败的
            val mainSuccess = mainConfig != null && mainConfig.proxyIndex == 0
            // A channel counts as successful only when its config exists and its proxyIndex is 0.
            val viceSuccess = viceConfig != null && viceConfig.proxyIndex == 0

            when {
                mainSuccess && viceSuccess -> {
                    LogHelper.info("${TAG}requestMutiProxyIp: both channels success")
                    // 保持原样
                }
                mainSuccess && !viceSuccess -> {
                    LogHelper.info("${TAG}requestMutiProxyIp: only main channel success, use main result for both")
                    // Example: main succeeds first and vice is still running, so vice gets a copy
                    // of main while viceResult stays null.
                    viceConfig = mainConfig!!.copy()
                }
                !mainSuccess && viceSuccess -> {
                    LogHelper.info("${TAG}requestMutiProxyIp: only vice channel success, use vice result for both")
                    // The vice config fills the main slot, so ret below is 0 and the main channel
                    // is marked successful.
                    mainConfig = viceConfig!!.copy()
                }
                else -> {
                    LogHelper.info("${TAG}requestMutiProxyIp: both channels failed")
                    // 如果都失败，使用主通道的错误码
                    if (mainConfig == null) {
                        // A null main config becomes a synthetic 81015, which the check below
                        // returns at once.
                        mainConfig = AccConfig()
                        mainConfig.proxyIndex = 81015
                    }
                }
            }

            val ret = mainConfig.proxyIndex
            LogHelper.info("${TAG}getAccConf main END ret:$ret, isNeedRequestViceChannel:$isNeedRequestViceChannel")

            //主路由失败了还可以走辅通道
            if (ret != 0) {
                AccGlobalState.mainProxyInfo = ret.toString()
                AccGlobalState.lastErrno = ret
                // 81015 returns before the configs are stored, and both channel flags stay false.
                if (ret == 81015) {
                    return ret
                }
                isMainChannelProxySucc = false
                AccGlobalState.mainErrno = ret
            } else {
                isMainChannelProxySucc = true
                AccGlobalState.mainErrno = 0
                AccGlobalState.mainProxyInfo = mainConfig.clientIp
            }

            // 处理辅通道结果
            if (viceResult != null && viceResult.proxyIndex == 0) {
                // Vice fields come from the snapshot; a null snapshot reports "-1000" and error
                // code -1000.
                isViceChannelProxySucc = true
                AccGlobalState.viceProxyInfo = viceResult.clientIp
                AccGlobalState.viceErrno = 0
            } else {
                isViceChannelProxySucc = false
                AccGlobalState.viceProxyInfo = viceResult?.proxyIndex?.toString() ?: "-1000"
                AccGlobalState.viceErrno = viceResult?.proxyIndex ?: -1000
            }

            // Reconciles and stores the configs without making new requests.
            val prepareRet = prepareWithParallelResult(appid.toInt(), mainConfig, viceConfig)
            LogHelper.notice(TAG + "prepareRet (parallel)：" + prepareRet)
            return prepareRet
        }

        // 不需要请求辅通道时串行请求
        return requestMutiProxyIpSerial(appid, isNeedRequestViceChannel)
    }

    /**
     * 主通道请求方法
     */
    private fun runMainChannelRequest(
        appid: String,
        resultRef: AtomicReference<AccConfig>,
        hasSuccess: AtomicBoolean,
        successLatch: CountDownLatch,
        allDoneLatch: CountDownLatch
    ) {
        try {
            LogHelper.info("${TAG}requestMutiProxyIp: main channel request start")
            // The main-channel config is requested with 0 as its second argument.
            val accMainConfig = AccConfigManager.getConfigForAppAndFd(NumberParser.toInt(appid), 0)
            resultRef.set(accMainConfig)
            LogHelper.info("${TAG}requestMutiProxyIp: main channel request end, errno=${accMainConfig.proxyIndex}")
            // 如果主通道成功，立即通知
            if (accMainConfig.proxyIndex == 0) {
                LogHelper.info("${TAG}requestMutiProxyIp: main channel success, notify immediately")
                hasSuccess.set(true)
                // An extra countDown on an already released latch has no effect, so both threads
                // may signal success safely.
                successLatch.countDown()
            }
        } catch (e: Exception) {
            LogHelper.error("${TAG}requestMutiProxyIp: main channel exception: ${e.message}")
        } finally {
            // 必须在finally中决定是否需要释放successLatch
            allDoneLatch.countDown()
            // 如果allDoneLatch已经释放完且没有任何成功，也要释放successLatch以防死锁
            if (allDoneLatch.count == 0L && !hasSuccess.get()) {
                // Without this release, two failures would leave the waiter blocked on
                // successLatch for good.
                successLatch.countDown()
            }
        }
    }

    /**
     * 辅通道请求方法
     */
    private fun runViceChannelRequest(
        appid: String,
        resultRef: AtomicReference<AccConfig>,
        hasSuccess: AtomicBoolean,
        successLatch: CountDownLatch,
        allDoneLatch: CountDownLatch
    ) {
        try {
            LogHelper.info("${TAG}requestMutiProxyIp: vice channel request start")
            val bindNetType = AccStatusManager.bindingType
            // The vice thread prepares the multi-channel binding itself, so it reads the binding
            // type set earlier in startAccFromVipOpenDialogParallel.
            val multiRet = NetworkBindingManager.getInstance().prepareMultipleChannel(MnaContext.appContext, bindNetType)
            LogHelper.info("${TAG}requestMutiProxyIp: vice channel prepareMultipleChannel ret=$multiRet")
            if (multiRet == 0) {
                val accViceConfig = NetworkBindingManager.getInstance().prepareMobileConfig(NumberParser.toInt(appid), MnaContext.appContext, false)
                resultRef.set(accViceConfig)
                LogHelper.info("${TAG}requestMutiProxyIp: vice channel prepareMobileConfig end, errno=${accViceConfig.proxyIndex}")

                // 如果辅通道成功，立即通知
                if (accViceConfig.proxyIndex == 0) {
                    LogHelper.info("${TAG}requestMutiProxyIp: vice channel success, notify immediately")
                    hasSuccess.set(true)
                    successLatch.countDown()
                }
            } else {
                val errorConfig = AccConfig()
                // A failed preparation is stored as a config whose proxyIndex is 80000 minus the
                // native result, e.g. 2 gives 79998.
                errorConfig.proxyIndex = 80000 - multiRet
                resultRef.set(errorConfig)
                LogHelper.info("${TAG}requestMutiProxyIp: vice channel prepareMultipleChannel failed")
            }
        } catch (e: Exception) {
            LogHelper.error("${TAG}requestMutiProxyIp: vice channel exception: ${e.message}")
        } finally {
            // 必须在finally中决定是否需要释放successLatch
            allDoneLatch.countDown()
            // 如果allDoneLatch已经释放完且没有任何成功，也要释放successLatch以防死锁
            if (allDoneLatch.count == 0L && !hasSuccess.get()) {
                successLatch.countDown()
            }
        }
    }

    /**
     * 串行请求，用于不需要请求辅通道的情况
     */
    private fun requestMutiProxyIpSerial(appid: String, isNeedRequestViceChannel: Boolean): Int {
        // Only requestMutiProxyIp calls this, after its true branch has returned, so
        // isNeedRequestViceChannel is always false here.
        val accMainConfig = AccConfigManager.getConfigForAppAndFd(NumberParser.toInt(appid), 0)
        val ret = accMainConfig.proxyIndex

        LogHelper.info("${TAG}getAccConf main END ret:$ret,isNeedRequestViceChannel:$isNeedRequestViceChannel")

        //主路由失败了还可以走辅通道
        if (ret != 0) {
            AccGlobalState.mainProxyInfo = ret.toString()
            AccGlobalState.lastErrno = ret
            // 81015 aborts at once; other failures continue, because prepare can still pass
            // through the vice channel when it requests one.
            if (ret == 81015) {
                return ret
            }
            isMainChannelProxySucc = false
            AccGlobalState.mainErrno = ret
        } else {
            isMainChannelProxySucc = true
            AccGlobalState.mainErrno = 0
            AccGlobalState.mainProxyInfo = accMainConfig.clientIp
        }

        // prepare makes the final decision and stores the configs, and its return value is the
        // overall result.
        val prepareRet = prepare(appid.toInt(), accMainConfig, isNeedRequestViceChannel)
        LogHelper.notice("${TAG}prepareRet：$prepareRet")
        return prepareRet
    }

    private fun checkSignatureValid(context: Context, accGameInfo: AccAppInfo): Boolean {
        // Returns false unless the app carries a release or known signature.
        if (!XSpeedConfig.isReleaseSignature() && !XSpeedConfig.isKnownSignature()) {
            return false
        }
        if (accGameInfo.isSpecialAcc && accGameInfo.autoUpdate) {
            // Splits the allowed MD5 list on commas and semicolons and drops trailing empty
            // entries, e.g. "ab12;CD34," gives ab12 and CD34, each compared case-insensitively
            // with the installed package's signature MD5.
            val specialAccSignatures = accGameInfo.statusMessage.split("[,;]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val signMd5 = APKUtilsExtra.getSigMd5ByMutiPkgName(MnaContext.appContext, accGameInfo.packageName)
            var isSignatureValid = false
            for (str in specialAccSignatures) {
                if (str.equals(signMd5, ignoreCase = true)) {
                    isSignatureValid = true
                    break
                }
            }
            return isSignatureValid
        }
        // Games that are not special, or do not auto-update, pass without a signature comparison.
        return true
    }

    private fun checkSpecialFilterPackageSignatureValid(
        context: Context?,
        accGameInfo: AccAppInfo?
    ): Boolean {
        // A null context or game fails the check.
        if (null == context || null == accGameInfo) {
            return false
        }
        val specialFilterPackageList = accGameInfo.specialFilters
        if (accGameInfo.isSpecialAcc && null != specialFilterPackageList && specialFilterPackageList.size > 0) {
            for (specialFilterPackage in specialFilterPackageList) {
                // Filter packages that are not installed are skipped; each installed one must
                // match its expected MD5 case-insensitively, or the check fails at once.
                if (APKUtilsExtra.isApkInstalled(context, specialFilterPackage.packageName)) {
                    val signMd5 =
                            APKUtilsExtra.getSigMd5ByMutiPkgName(context, specialFilterPackage.packageName)
                    if (!specialFilterPackage.signatureMd5.equals(signMd5, ignoreCase = true)) {
                        return false
                    }
                }
            }
        }
        return true
    }

}
