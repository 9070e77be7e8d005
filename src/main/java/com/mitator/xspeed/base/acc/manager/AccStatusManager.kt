/*
 * Keeps the accelerator's run state in one singleton and turns engine events into UI state,
 * listener callbacks and analytics reports. The public on* methods are the entry points. Each
 * forwards its event to VpnStartStatusDispatcher and posts a value to AccStatusViewModel.
 * onAccStart, onAccSuccess and onAccFailed also send start-speed reports built from
 * AccGlobalState. A normal run calls markAccStarted, then onAccStart (which stamps the start time
 * and starts a progress timer), then onAccSuccess or onAccFailed. reportEndAccSpeed reads the
 * start time and IP lists that resetAccState clears, so it must run before resetAccState to report
 * them.
 */
package com.mitator.xspeed.base.acc.manager

import android.content.Intent
import com.zallalia.android.lib.utils.os.ManufacturerUtil
import com.mitator.xspeed.base.acc.core.gamestatus.GameStatusHelper
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.core.MnaContext
import java.util.Queue
import unnamed.AccClbInfo
import unnamed.AccGlobalState
import unnamed.AccModeSwitcher
import unnamed.AccNormalReporter
import unnamed.AccReporter
import unnamed.AccStatus
import unnamed.AccStatusTracker
import unnamed.DownloadEntity
import unnamed.GameReporter
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkFlags
import unnamed.NetworkManager
import unnamed.NumberParser
import unnamed.ReportSender
import unnamed.TaskScheduler
import unnamed.TaskSchedulers
import unnamed.VpnStartStatusDispatcher

/**
 * 加速状态管理器：UI更新和状态通知
 */
object AccStatusManager {
    private const val TAG = "AccStatusManager:::"

    /**
     * Mutable state shared by every caller of this object; most fields below are read and written
     * from outside, so their meaning is set by those callers.
     */
    var retryCount: Int = 0

    var callback: AccClbInfo? = null

    var failCode: Int = 0

    var accSuccess = false
    var reportEnabled: Boolean = true

    var speedRetryTimes = 3

    var routeCidr: String = "0.0.0.0/0"

    var speedFlag = false

    var refreshInterval: Int = 200

    var tunnelFlag = false

    /**
     * Starts at -1000, the same placeholder this object's reports send for unknown values.
     */
    var stateCode = "-1000"

    /**
     * Set back to -1000 by resetAccState.
     */
    var accEndTime: Long = -1000

    var lastDelayTime: Long = -1000

    /**
     * Written by markAccStarted: "2" for a mobile network, "0" for Wi-Fi, "1" for anything else;
     * stays "-1" until the first start.
     */
    var netType = "-1"

    /**
     * Cleared by markAccStarted and setStartRequestStatus, set by setStopRequestStatus.
     */
    var stopRequested: Boolean = false

    var vpnServerIp = "0.0.0.0"

    var statusCode: Int = 0

    var accSpeedFlag = false

    var accPaused = false

    var vpnReady = false

    var bindingType = 0

    var messageQueue: Queue<String>? = null

    var accSource = ""

    var accRegion = ""

    var retryLimit = 0

    var accInProgress = false

    /**
     * Gates the restart branch of handleMessage: a restart message is ignored unless this is true.
     * resetAccState clears it.
     */
    var accFromApp = false

    var firstStart = true

    var enabledFlag: Boolean = true

    var accStartMillis = 0L

    /**
     * Handle of the running progress timer, kept so stopProgressTimer can cancel it; null until
     * the first onAccStart.
     */
    private var progressTimer: TaskScheduler? = null

    /**
     * 消息处理
     */
    private fun handleMessage(msg: AccStatus?) {
        // Null messages are dropped. Message types other than 2, 31, 9 and 19 fall through the
        // when and do nothing.
        if (msg == null) {
            return
        }
        when (msg.msgType) {
            2 -> {
                LogHelper.logWarning(
                    TAG + "MSG_SEND_STOP_MSG_TO_UI stopAcc stopCapture begin AccelerateManager.INSTANCE.isAcc():${NetworkManager.isAcc()},isAccFromApp:${accFromApp}"
                )

                // Stops only while acceleration is active and a final mode has been chosen; a
                // currentFinalAccMode of -1 skips the stop.
                if (NetworkManager.isAcc() && AccelerateManager.currentFinalAccMode != -1
                ) {
                    LogHelper.logWarning(TAG + "MSG_SEND_STOP_MSG_TO_UI stopAcc stopCapture")
                    if (!NetworkManager.isAcc()) {
                        return
                    }
                    AccelerateManager.stopAcc(
                        MnaContext.getAppContext(),
                        null,
                        "VPN停止消息"
                    )
                }

            }

            31 -> {
                // A restart message only acts when the run was started from the app and
                // acceleration is still active. It then restarts the VPN in the background for the
                // current app id.
                if (!accFromApp) {
                    return
                }

                if (!NetworkManager.isAcc()) {
                    return
                }
                LogHelper.logWarning(TAG + "MSG_RESTART_VPN stopCapture click stop")
                AccelerateManager.restartVpnBackground(AccelerateManager.getCurrentAccAppId())

            }

            9 -> {
                // This branch only logs; it never stops acceleration.
                if (!NetworkManager.isAcc()) {
                    return
                }
                LogHelper.logWarning("stopAcc long time use")
            }

            19 -> {
                LogHelper.logDebug(TAG + "VpnConstants.MSG_VPN_STATUS sync")
                //发布一个广播
                val intent = Intent("com.tencent.cmocmna.accelerate.status")
                // The broadcast carries no extras, so receivers learn only that the status
                // changed.
                MnaContext.getAppContext().sendBroadcast(intent)
            }
        }
    }

    private fun resetUi() {
    }

    // ==================== 错误处理 ====================

    private fun reportStartFailure(ret: Int) {
        // Builds and sends the failure variant of the start-speed report, plus a "vpn_start_err"
        // button event carrying the same error code.
        val accMode = AccelerateManager.currentFinalAccMode
        val accSpeedMode = AccModeSwitcher.toSpeedMode(accMode)
        var errorCode = ret
        // Code 81016 is split by device brand: a brand containing "OPPO" reports 810161, a brand
        // containing "nubia" reports 810162, and any other brand keeps 81016.
        if (ret == 81016) {
            if (ManufacturerUtil.getBRAND().contains("OPPO")) {
                errorCode = 810161
            } else if (ManufacturerUtil.getBRAND().contains("nubia")) {
                errorCode = 810162
            }
        }
        val speedMode: String
        // In the default speed mode the report sends "0" and sAccSpeedMode is left untouched.
        // Otherwise the numeric mode is sent and also stored globally.
        if (AccModeSwitcher.isDefaultSpeedMode(AccelerateManager.currentFinalAccMode)) {
            speedMode = "0"
        } else {
            speedMode = "$accSpeedMode"
            AccGlobalState.sAccSpeedMode = "$accSpeedMode"
        }

        AccGlobalState.prevSpeedMode = AccGlobalState.sAccSpeedMode
        // The first two elements are read as the Wi-Fi and mobile network fields, so the returned
        // array must hold at least two entries.
        val arr = AccReporter.getWifiAndDataNetInfo()
        val accAppId = AccelerateManager.getCurAccAppId() ?: ""
        GameReporter.reportStartAccSpeed(
            accAppId,
            speedMode,
            "$errorCode",
            "${AccGlobalState.errorCode}",
            AccGlobalState.sAccStartTime,
            AccReporter.getAccStatusPair(),
            arr[0],
            arr[1],
            AccGlobalState.accPackage,
            "${AccGlobalState.accRegionCode}_${AccGlobalState.accLineCode}",
            "0",
            "0",
            "0",
            AccGlobalState.pingDelay,
            AccGlobalState.lineId,
            "0",
            "${AccGlobalState.sessionTag}_${AccStatusTracker.reportAccStart(AccGlobalState.sAccStartTime)}_-1000"
        )
        ReportSender.reportMessageButton(
            "vpn_start_err",
            AccelerateManager.getCurAccAppId() ?: "",
            "$errorCode"
        )
    }

    private fun reportSpeedStart() {
        // Start time in whole seconds as a string; for example, 12345678 ms becomes "12345". Later
        // start, success and end reports send this value.
        AccGlobalState.sAccStartTime = (System.currentTimeMillis() / 1000).toString()
        ReportSender.reportMessageButton(
            "start_speed",
            AccelerateManager.getCurAccAppId() ?: "",
            "-1000"
        )
    }

    private fun handleSpeedSuccess() {
        // Sends the success variant of the start-speed report: result "0", with the error code
        // recorded during the run as a separate field.
        LogHelper.logDebug("AccStatusManager:::handleSpeedSuccess")
        val accMode = AccelerateManager.currentFinalAccMode
        val accSpeedMode = AccModeSwitcher.toSpeedMode(accMode)
        AccGlobalState.speedSuccessFlag = "1"
        val speedMode: String
        if (AccModeSwitcher.isDefaultSpeedMode(AccelerateManager.currentFinalAccMode)) {
            speedMode = "0"
        } else {
            speedMode = "$accSpeedMode"
            AccGlobalState.sAccSpeedMode = "$accSpeedMode"
        }
        // If the run recorded 80104 or 81016 before succeeding, an extra report is sent first. Its
        // mode field is the speed mode plus 50 (mode 3 gives "53") and nearly every other field is
        // -1000.
        if (AccGlobalState.errorCode == 80104) {
            GameReporter.reportStartAccSpeed(
                AccReporter.getCurrentAccAppId(),
                "${accSpeedMode + 50}",
                "80104",
                "-1000",
                AccGlobalState.sAccStartTime,
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000"
            )
        } else if (AccGlobalState.errorCode == 81016) {
            GameReporter.reportStartAccSpeed(
                AccReporter.getCurrentAccAppId(),
                "${accSpeedMode + 50}",
                "81016",
                "-1000",
                AccGlobalState.sAccStartTime,
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000"
            )
        }

        // Copied before the main report so that later end-of-run reporting uses this run's mode.
        AccGlobalState.prevSpeedMode = AccGlobalState.sAccSpeedMode
        val arr = AccReporter.getWifiAndDataNetInfo()

        GameReporter.reportStartAccSpeed(
            AccelerateManager.getCurAccAppId() ?: "",
            speedMode,
            "0",
            "${AccGlobalState.errorCode}",
            AccGlobalState.sAccStartTime,
            AccReporter.getAccStatusPair(),
            arr[0],
            arr[1],
            AccGlobalState.accPackage,
            "${AccGlobalState.accRegionCode}_${AccGlobalState.accLineCode}",
            "0",
            "0",
            "0",
            AccGlobalState.pingDelay,
            AccGlobalState.lineId,
            "0",
            "${AccGlobalState.sessionTag}_${AccStatusTracker.reportAccStart(AccGlobalState.sAccStartTime)}_-1000"
        )

        ReportSender.reportMessageButton(
            "vpn_start",
            AccelerateManager.getCurAccAppId() ?: "",
            "0"
        )
    }

    private fun startProgressTimer() {
        // Each tick hands its progress value to onProgress, which updates the view model and the
        // dispatcher.
        progressTimer =
            TaskSchedulers.startTimer(1, 150, 500L, 6) { progress: Int -> this.forwardProgress(progress) }
    }

    private fun forwardProgress(progress: Int) {
        onProgress(progress)
    }

    fun stopProgressTimer() {
        // Cancels the timer handle stored by startProgressTimer.
        TaskSchedulers.stopTimer(progressTimer)
    }

    /**
     * 停止加速时调用：不再接收本次加速的进度
     */
    fun unregisterReceiver() {
        stopProgressTimer()
    }

    fun markAccStarted() {
        // Network type code, with mobile checked first: "2" mobile, "0" Wi-Fi, "1" otherwise.
        netType = if (NetworkFlags.isMobile(AccelerateManager.currentNetType)) "2" else if (NetworkFlags.isWifi(AccelerateManager.currentNetType)) "0" else "1"
        // Prepares per-run state before acceleration begins. It clears the pause, stop and success
        // flags and stamps the start time in milliseconds.
        bindingType = AccelerateManager.getBindingTypeBasedAccType(AccelerateManager.currentFinalAccMode)
        accInProgress = true
        accPaused = false
        stopRequested = false
        accStartMillis = System.currentTimeMillis()
        accSuccess = false

        AccGlobalState.sAccSpeedMode = AccModeSwitcher.toSpeedMode(AccelerateManager.currentFinalAccMode).toString()
        // Reset here so handleSpeedSuccess and the reports see only error codes set during this
        // run.
        AccGlobalState.errorCode = 0
        // "1" when the final mode is a double-tunnel mode, otherwise "0".
        AccGlobalState.doubleTunnelMode = if (!AccModeSwitcher.isDoubleTunnelMode(AccelerateManager.currentFinalAccMode)) "0" else "1"
        GameStatusHelper.setSdkDoubleTunnel("")
        // Persisted flag recording that acceleration has been started at least once.
        KeyValueStore.putBoolean("hasStartAcc", true)
    }

    fun resetAccState() {
        // Returns run flags and the global report fields to their idle values, with -1000 as the
        // unknown marker. It then posts ACC_STOPPED, zero progress and an empty delay to the view
        // model.
        accFromApp = false
        accInProgress = false
        speedFlag = false
        accSuccess = false
        accEndTime = -1000

        AccGlobalState.speedSuccessFlag = "0"
        AccGlobalState.pingDelay = "-1000"
        AccGlobalState.doubleTunnelMode = "-1000"
        AccGlobalState.sdkDelay = "-1000"
        // The mode is copied to prevSpeedMode before the other fields are reset. The start time
        // and IP lists cleared below are inputs to reportEndAccSpeed.
        AccGlobalState.prevSpeedMode = AccGlobalState.sAccSpeedMode
        AccGlobalState.proxyIp = "-1000"
        AccGlobalState.sAccStartTime = "-1000"
        AccGlobalState.srcIpList.clear()
        AccGlobalState.dstIpList.clear()

        AccStatusTracker.clearSystemKilledFlag()

        // 更新ViewModel状态
        val viewModel = AccStatusViewModel
        viewModel.accState.postValue(AccState.ACC_STOPPED)
        viewModel.progress.postValue(0)
        viewModel.networkDelay.postValue("")

        resetUi()
    }

    // ==================== 公共方法 ====================

    /**
     * 处理加速状态
     */
    fun onAccStatus(accStatus: AccStatus) {
        LogHelper.logDebug("onAction accStatus:${accStatus}")
        // Order per status: listeners are told first, then the message is acted on (which may stop
        // or restart the VPN), and the view model is updated last.
        VpnStartStatusDispatcher.dispatchAccStatus(accStatus)

        handleMessage(accStatus)

        // 更新ViewModel
        AccStatusViewModel.accAction.postValue(accStatus)
    }

    /**
     * 处理下载速度更新
     */
    fun onDownloadUpdate(downloadEntity: DownloadEntity) {
        // 更新ViewModel
        AccStatusViewModel.downloadSpeed.postValue(downloadEntity)

        // View model first, then the dispatcher; no state in this object changes.
        VpnStartStatusDispatcher.onDownloadUpdate(downloadEntity)
    }

    /**
     * 处理加速失败
     */
    fun onAccFailed(ret: Int, isCallBackSucc: Boolean = true) {
        LogHelper.logDebug("AccStatusManager::: onFailed ret:${ret}")
        // Passing false skips the listener failure callback; the report, UI update and stop still
        // happen.
        if (isCallBackSucc) {
            // 通知回调
            VpnStartStatusDispatcher.onFailed(ret)
        }

        // 处理错误
        reportStartFailure(ret)

        // 更新ViewModel
        val viewModel = AccStatusViewModel
        // The UI goes to failed with zero progress before stopAcc runs. The stop reason text
        // includes ret.
        viewModel.accState.postValue(AccState.ACC_FAILED)
        viewModel.progress.postValue(0)

        resetUi()

        // 停止加速
        AccelerateManager.stopAcc(MnaContext.getAppContext(), null, "加速失败（错误码：$ret）")
    }

    /**
     * 处理网络延迟
     */
    fun onNetworkDelay(networkDelay: String) {
        // Delay updates that arrive while acceleration is inactive are dropped entirely.
        if (NetworkManager.isAcc()) {
            // 更新ViewModel
            AccStatusViewModel.networkDelay.postValue(networkDelay)

            VpnStartStatusDispatcher.onNetworkDelay(networkDelay)
        }
    }

    /**
     * 处理错误码
     */
    fun onErrorCode(code: Int) {
        // Only listeners are told; the view model's state and progress are unchanged.
        VpnStartStatusDispatcher.onStatusCode(code)
    }

    /**
     * 处理进度更新
     */
    fun onProgress(progress: Int) {
        // Called both by the progress timer and directly by callers.
        LogHelper.logDebug("onProgress progress:${progress}")
        // 更新ViewModel
        AccStatusViewModel.progress.postValue(progress)

        VpnStartStatusDispatcher.onProgress(progress)
    }

    /**
     * 处理加速开始
     */
    fun onAccStart() {
        // Listeners are notified before the timer starts. reportSpeedStart stamps sAccStartTime,
        // which the later success or failure report sends.
        VpnStartStatusDispatcher.onCompletedNotify()

        // 启动进度定时器
        startProgressTimer()

        reportSpeedStart()

        // 更新ViewModel
        AccStatusViewModel.accState.postValue(AccState.ACC_STARTED)

        resetUi()
    }

    /**
     * 处理加速成功
     */
    fun onAccSuccess() {
        // Set before listeners are notified, so a callback that reads accSuccess already sees
        // true.
        accSuccess = true

        VpnStartStatusDispatcher.onSuccessNotify()

        // 处理加速成功逻辑
        handleSpeedSuccess()

        // 更新ViewModel
        AccStatusViewModel.accState.postValue(AccState.ACC_SUCCESS)

        resetUi()
    }

    fun reportEndAccSpeed() {
        // Any exception while building or sending the end reports is caught and logged, so callers
        // never see a reporting failure.
        try {
            // Flow stats and the delay summary are rebuilt only when speedFlag is set; otherwise
            // the dualChannelResult already stored is reused.
            if (speedFlag) {
                AccReporter.reportFlowStats()
                AccGlobalState.dualChannelResult = AccNormalReporter.buildDelayReport(
                    AccGlobalState.srcIpList,
                    AccGlobalState.dstIpList,
                    AccGlobalState.srcIpList,
                    false
                )
            }
            val net = AccReporter.getWifiAndDataNetInfo()
            val packetsDelay = AccReporter.splitLongString(AccGlobalState.dualChannelResult)
            // With no delay segments, one end report is sent with lastProxy and a -1000 delay
            // field.
            if (packetsDelay == null || packetsDelay.isEmpty()) {
                GameReporter.reportEndAccSpeed(
                    AccGlobalState.appId,
                    AccGlobalState.prevSpeedMode,
                    AccGlobalState.sAccStartTime,
                    AccelerateManager.getCurrentAccAppInfo()?.appId,
                    AccGlobalState.lastProxy,
                    AccGlobalState.proxyIp,
                    "0",
                    true,
                    true,
                    speedFlag,
                    AccReporter.getAccStartTime(),
                    "-1000",
                    AccGlobalState.sessionDelayA,
                    AccGlobalState.sessionDelayB,
                    "-1000",
                    AccReporter.getAccStatusPair(),
                    net[0],
                    net[1]
                )
            } else {
                // Both times come from the reporter as strings; an unparsable value becomes 0.
                val accAvg =
                    NumberParser.parseLong(AccReporter.getAccStartTime(), 0L)
                val maxDelayStart =
                    NumberParser.parseLong(AccReporter.getAccEndTime(), 0L)
                // total is at least 1 here because of the empty check above, so the division
                // cannot be by zero.
                val total = packetsDelay.size
                // Integer split of the run into equal slices. For example, start 1000, end 1600
                // and 3 segments give a slice of 200.
                val segTime = (maxDelayStart - accAvg) / total
                for (i in 0..<total) {
                    // Each segment gets its own report. In the example, the timestamps are 1200
                    // and 1400, and the last segment uses lastProxy instead of a computed time.
                    val readAt = if (i < total - 1) (accAvg + (i + 1) * segTime).toString() else AccGlobalState.lastProxy
                    GameReporter.reportEndAccSpeed(
                        AccGlobalState.appId,
                        AccGlobalState.prevSpeedMode,
                        AccGlobalState.sAccStartTime,
                        AccelerateManager.getCurrentAccAppInfo()?.appId,
                        readAt,
                        AccGlobalState.proxyIp,
                        "0",
                        true,
                        true,
                        speedFlag,
                        AccReporter.getAccStartTime(),
                        "-1000",
                        AccGlobalState.sessionDelayA,
                        AccGlobalState.sessionDelayB,
                        packetsDelay[i],
                        AccReporter.getAccStatusPair(),
                        net[0],
                        net[1]
                    )
                }
            }
        } catch (e: Exception) {
            LogHelper.logInfo("AccStatusManager::: reportEndAccSpeed exception:${e.message}")
        }
    }

    // ==================== 请求状态 ====================

    private const val REQUEST_NONE = 0
    /**
     * Values for requestStatus; only the setters below change it.
     */
    private const val REQUEST_START = 1
    private const val REQUEST_STOP = 2
    private const val REQUEST_FAILED = 3

    /**
     * 当前加速请求的状态：开始、停止或失败
     */
    private var requestStatus = REQUEST_NONE

    /**
     * Last reason given through setStateReason; clearStartRequestStatus sets it back to 0.
     */
    private var stateReason = 0

    private var errno = 0

    /**
     * The four setters below only store their flags, and none of these flags is read inside this
     * object. The two tunnel flags are exposed through their getters.
     */
    private var isTrulyAcc = true

    private var isPrepared = false

    /**
     * Main tunnel defaults to enabled and the auxiliary tunnel to disabled.
     */
    private var mainTunnelEnable = true

    private var auxTunnelEnable = false

    fun setStartRequestStatus() {
        // Starting a request also withdraws any earlier stop request.
        requestStatus = REQUEST_START
        stopRequested = false
    }

    fun clearStartRequestStatus() {
        // Only a pending start is cleared; a stop or failed status stays in place. The reason and
        // error code are reset in both cases.
        if (requestStatus == REQUEST_START) {
            requestStatus = REQUEST_NONE
        }
        stateReason = 0
        errno = 0
    }

    fun setStopRequestStatus() {
        requestStatus = REQUEST_STOP
        // Marks the request as a stop both here and in the public stopRequested flag.
        stopRequested = true
    }

    fun setFailedRequestStatus() {
        // Only requestStatus changes; stopRequested and the error code are left as they are.
        requestStatus = REQUEST_FAILED
    }

    fun setStateReason(reason: Int) {
        stateReason = reason
    }

    /**
     * 记录启动失败的错误码并通知监听者；isStopSelf 为 true 时没有后续的停止流程，界面直接置为失败
     */
    fun setErrno(code: Int, isStopSelf: Boolean = true) {
        errno = code
        // Also written to the global error code, which handleSpeedSuccess and the start reports
        // read.
        AccGlobalState.errorCode = code
        VpnStartStatusDispatcher.onFailed(code)
        if (isStopSelf) {
            AccStatusViewModel.accState.postValue(AccState.ACC_FAILED)
            AccStatusViewModel.progress.postValue(0)
        }
    }

    /**
     * 记录启动流程之外的错误码（不中断当前流程）
     */
    fun setOtherErrno(code: Int) {
        errno = code
        // Same recording as setErrno, but listeners get a status code instead of a failure, and
        // the view model is not changed.
        AccGlobalState.errorCode = code
        onErrorCode(code)
    }

    fun setIsTrulyAcc(trulyAcc: Boolean) {
        isTrulyAcc = trulyAcc
    }

    fun setIsPrepared(prepared: Boolean) {
        isPrepared = prepared
    }

    fun setMainTunnelEnable(enable: Boolean) {
        mainTunnelEnable = enable
    }

    fun isMainTunnelEnable(): Boolean = mainTunnelEnable

    fun setAuxTunnelEnable(enable: Boolean) {
        auxTunnelEnable = enable
    }

    fun isAuxTunnelEnable(): Boolean = auxTunnelEnable

    // ==================== 内部枚举 ====================

    /**
     * 加速状态
     */
    enum class AccState {
        /**
         * Posted as follows: ACC_STARTED by onAccStart, ACC_STOPPED by resetAccState, ACC_SUCCESS
         * by onAccSuccess, and ACC_FAILED by onAccFailed and by setErrno when isStopSelf is true.
         */
        ACC_STARTED,
        ACC_STOPPED,
        ACC_SUCCESS,
        ACC_FAILED
    }
}
