/*
 * Runs a timed UDP probe of a game's acceleration line and turns its outcome into graded results,
 * live UI updates and a report, alongside helpers that build the overview, edge-delay and summary
 * texts for a diagnose screen. init stores the TaskController, creates the worker pool and main
 * socket and registers a network listener; startGameDiag then starts a DiagnoseCountdown and, on a
 * background thread, startGameDiagDetail fills an LrcConfig and starts NetTestManager's UDP loop.
 * Packet callbacks push each delay sample to the controller on the main thread. stopGameDiag is
 * reached from the countdown's end, a failed start or an error; it halts the loop, reads the loss
 * figures on the pool, grades them against KPL thresholds, relabels channel names and hands the
 * result to the controller and the reporter. All state lives in this singleton's fields, so each
 * run overwrites the last one's values, and init must run before stopGameDiag can do its work.
 */
package com.mitator.xspeed.base.game.diagnose.manager

import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.acc.config.KPLValue
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.dualmobile.OppoDualMobileManager
import com.mitator.xspeed.base.dualwifi.DualWifiManager
import com.mitator.xspeed.base.game.diagnose.R
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.talrolor.mnavpncomm.wrapper.VpnComm
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.experimental.and
import unnamed.AccGlobalState
import unnamed.AccModeSwitcher
import unnamed.AccReporter
import unnamed.AccState
import unnamed.BackgroundExecutor
import unnamed.ClbLineSimpleInfo
import unnamed.DeviceModel
import unnamed.DiagnoseDetailData
import unnamed.GameReporter
import unnamed.KeyValueStore
import unnamed.LocalBroadcastSender
import unnamed.LogHelper
import unnamed.NetTestManager
import unnamed.NetworkChangeEvent
import unnamed.NetworkChangeListener
import unnamed.NetworkDelayInfo
import unnamed.NetworkDiagnoseTexts
import unnamed.NetworkFlags
import unnamed.NetworkChannelInfo
import unnamed.PacketConfig
import unnamed.PingGatewayTask
import unnamed.PingHostTask
import unnamed.DiagnoseOverview
import unnamed.SystemStats
import unnamed.TaskController
import unnamed.TimeUtil
import unnamed.UdpSpeedHandlerImpl
import unnamed.VpnStatusManager
import com.google.common.util.concurrent.ThreadFactoryBuilder

/**
 * Singleton holding every piece of diagnose state; the callbacks below and the public entry points
 * all read and write the same fields, so their values always belong to the most recent run.
 */
object GameDiagnoseManager {
    private var mStartTime: Long = 0

    // 收到过探测数据的通道标记位
    private const val TUNNEL_WIFI: Byte = 1
    private const val TUNNEL_4G: Byte = 2
    /**
     * The union of the Wi-Fi and 4G bits (1 or 2 gives 3), so a check against it passes only once
     * packets have arrived on both tunnels.
     */
    private const val TUNNEL_DUAL: Byte = 3
    /**
     * Reset to 0 at the start of every run; the packet callback ORs in a tunnel bit the first time
     * that tunnel delivers a result, and stopGameDiag reads it to decide whether the run counts as
     * dual-tunnel.
     */
    private var mRecvTunnelBits = 0.toByte()
    /**
     * Speed IP and port used by the last started run, copied into the result and joined as
     * "ip:port" for the report.
     */
    private var mSpeedIp = ""
    private var mSpeedPort = 0
    /**
     * Socket for the secondary channel, reused across runs while it is at least 1; it is closed
     * and set back to 0 after each graded result, or at once when the current mode does not use
     * it.
     */
    private var mMobileFd = 0
    /**
     * Main probe socket, first created in init and kept across runs; startGameDiagDetail only
     * recreates it when the value is below 1.
     */
    private var mFd = 0
    /**
     * Both are written by getDiagnoseEdgeRouterDelayResult and only read by reportTestSpeedData,
     * so the report carries whatever the most recent edge probe measured, or 0 when none has run.
     */
    private var mRouterDelay = 0
    private var mEdgeDelay = 0
    /**
     * Text such as "63%" written by getDiagnoseOverviewResult and later sent in the report; it
     * stays empty until an overview has been built.
     */
    private var mMemUse = ""
    private var mLastTrafficDownload = 0L
    private var mLastTrafficUpload = 0L
    /**
     * Non-null only while a run is active; stopGameDiag uses it as its guard, so only the first
     * stop of a run produces a result.
     */
    private var mGsvDiagnoseTimer: DiagnoseCountdown? = null
    /**
     * Created in init and used both by stopGameDiag (with !!) and by the edge-delay probe (with
     * ?.), so init must come first.
     */
    private var mFixedThreadPool: ExecutorService? = null
    /**
     * Public offsets copied into each result by stopGameDiag; they are separate from the offsets
     * placed in LrcConfig, which startGameDiag always passes as 0.
     */
    var mWifiDelayOffset = 0
    var mMobileDelayOffset = 0
    private var mIsUsePackageFilter = false
    /**
     * Filled by recordGameDiagInfo and emptied by clearGameDiagInfo, both only in non-release
     * builds, so in release builds it keeps its initial empty value.
     */
    var mGameDiagnoseInfo = ""
    /**
     * Recomputed at the start of each run from the channel flags and address, then read by the
     * packet callback and by the dual-channel decision.
     */
    private var isVpnAvailable = false

    /**
     * The first two hosts are pinged by getDiagnoseEdgeRouterDelayResult to measure edge delay.
     */
    const val BAIDU_DOMAIN = "www.baidu.com"
    const val QQ_DOMAIN = "www.login_qq.com"
    const val TAOBAO_DOMAIN = "www.taobao.com"
    private const val FIXED_THREAD_SIZE = 3
    private var mGameDiagnoseCallback: TaskController? = null
    /**
     * Total run length in ms; startGameDiag overwrites it from the stored "diagnoseTestTime"
     * seconds (default 20), and both the countdown's progress math and the loop timeout read it.
     */
    private var MILLS_TEST_TIME = 20 * 1000
    /**
     * Per-attempt negotiation timeout (1500 ms), multiplied by negRetryTimes and subtracted from
     * the loop's timeout budget.
     */
    private const val MILLS_NEG_TIME_OUT = 500 * 3
    /**
     * Time kept back at the end of a run for late replies; it is also subtracted from the loop's
     * timeout so sending stops before the countdown ends.
     */
    private const val MILLS_RESERVE_FOR_RECEIVING = 2000
    private const val DOUBLE_SEND_FIRST_PKG_OFFSET = 2
    /**
     * App of the latest startGameDiag call; getDiagnoseTotalResult compares it with the
     * accelerated app to decide whether the result belongs to an accelerated game.
     */
    private var mAppId = ""
    /**
     * Line info of the current run, kept so the report can send its lineId, or an empty string
     * when the info or lineId is null.
     */
    private var mClbLineSimpleInfo: ClbLineSimpleInfo? = null

    /**
     * Takes the used fraction from SystemStats and truncates it to an integer percent, e.g. 0.637
     * becomes 63.
     */
    private fun getMemUsagePercent(): Int {
        return (100 * SystemStats.getTotalAndFreeMemory(MnaContext.getAppContext()).getMemUsage()).toInt()
    }

    /**
     * True only when both the Wi-Fi and 4G bits are set in the given mask.
     */
    private fun isDualTunnel(tunnels: Byte): Boolean {
        return isTunnelContains(tunnels, TUNNEL_DUAL)
    }

    /**
     * Masks tunnels with the target and checks that every target bit survived, e.g. tunnels 1 and
     * target 3 gives 1, which is not 3, so the result is false.
     */
    private fun isTunnelContains(tunnels: Byte, targetTunnel: Byte): Boolean {
        return targetTunnel == (tunnels and targetTunnel)
    }

    // 清空游戏加速诊断信息
    private fun clearGameDiagInfo() {
        // Only non-release builds track this text, matching recordGameDiagInfo.
        if (!MnaContext.isRelease()) {
            mGameDiagnoseInfo = ""
        }
    }

    /**
     * Builds a multi-line debug summary of the run: test time and main speed address always, the
     * aux address only when mobileSpeedip is non-empty, and each delay offset only when it is
     * above 0; the last line carries no trailing newline.
     */
    private fun recordGameDiagInfo(lrcConfig: NetTestManager.LrcConfig) {
        if (!MnaContext.isRelease()) {
            val sb = StringBuilder()
            sb.append("【" + MnaContext.getStringById(R.string.tv_diagnose_test_time) + "】: " + TimeUtil.getCurrentTime())
            sb.append("\n")
            sb.append("【speedIpMain】: ${lrcConfig.speedip}:${lrcConfig.speedport}")
            sb.append("\n")
            if (!TextUtils.isEmpty(lrcConfig.mobileSpeedip)) {
                sb.append("【speedIpAux】: ${lrcConfig.mobileSpeedip}:${lrcConfig.mobileSpeedport}")
                sb.append("\n")
            }
            if (lrcConfig.wifiDelayOffset > 0) {
                sb.append("【mainDelayOffset】: ${lrcConfig.wifiDelayOffset}")
                sb.append("\n")
            }
            if (lrcConfig.mobileDelayOffset > 0) {
                sb.append("【auxDelayOffset】: ${lrcConfig.mobileDelayOffset}")
            }
            mGameDiagnoseInfo = sb.toString()
        }
    }

    /**
     * 根据当前网络与加速模式设置绑定类型，并判断是否需要模拟双通道诊断
     */
    private fun isNeedSimulateDualTwoWayContract(config: NetTestManager.LrcConfig, dtTypeInfo: NetworkChannelInfo, isDomain2AddrValid: Boolean): Boolean {
        // Both checks call the same DeviceModel.isMatchedModel(), so in the expressions below they
        // are always equal.
        val isModelForXiaomi = DeviceModel.isMatchedModel()
        val isModelForVivo = DeviceModel.isMatchedModel()
        // Bit 32 of the channel flags gates the aux-Wi-Fi path on matched models and the mode-11
        // branch in startGameDiagDetail.
        val isAuxiEnable =
            (NetworkFlags.hasFlag(dtTypeInfo.flags, 32))
        // Ethernet routing needs both bit 8 and bit 4; in mobile-only mode startGameDiagDetail
        // clears bit 4 before calling here, so this is then false.
        val ethWifiEnable =
            NetworkFlags.hasFlag(dtTypeInfo.flags, 8) && (NetworkFlags.hasFlag(dtTypeInfo.flags, 4))
        val curNetType = NetworkFlags.getNetType(MnaContext.getAppContext())
        val isAuxWifiConnected = DualWifiManager.isDualWifiConnected()
        LogHelper.logWarning("startGameDiagDetail isNeedSimulateDualTwoWayContract isAuxiEnable:$isAuxiEnable,isVpnAvailable:$isVpnAvailable,isAuxWifiConnected:$isAuxWifiConnected,ethWifiEnable:$ethWifiEnable,isModelForXiaomi:$isModelForXiaomi,isModelForVivo:$isModelForVivo,curNetType:${curNetType}")
        val currentMode = AccModeSwitcher.getCurrentMode()
        // Each of the four candidates below pairs the current network type with the current
        // acceleration mode and a readiness check; any one being true makes a second channel
        // possible.
        val isEthWill2Mna = NetworkFlags.isEthernetType(curNetType)
                && AccModeSwitcher.isEthernetMode(currentMode)
                && ethWifiEnable
        // On models that pass the matched-model check the aux Wi-Fi also needs bit 32; on all
        // other models a connected dual Wi-Fi in dual-Wi-Fi mode is enough.
        val isAuxAvailable = NetworkFlags.isWifiType(curNetType)
                && AccModeSwitcher.isDualWifiMode(currentMode)
                && isAuxWifiConnected
                && ((isModelForXiaomi || isModelForVivo) && isAuxiEnable || !isModelForXiaomi && !isModelForVivo)
        val isMobileUseable = NetworkFlags.isWifiType(curNetType)
                && AccModeSwitcher.isWifiMobileMode(currentMode)
                && VpnStatusManager.getInstance().isPsReady()
        val isAllDual2Mna = NetworkFlags.isMobileType(curNetType)
                && AccModeSwitcher.isDualMobileMode(currentMode)
                && OppoDualMobileManager.isDualPsReady(MnaContext.getAppContext())

        // bindingType is only chosen here when no acceleration is running, which keeps the value
        // set for an active session. The first true candidate wins in this order: ethernet, aux
        // Wi-Fi, mobile, dual mobile; the fallback uses the same value as the mobile case.
        if (!AccState.isAccelerating()) {
            if (isEthWill2Mna) {
                AccStatusManager.bindingType = 1
            } else if (isAuxAvailable) {
                AccStatusManager.bindingType = 3
            } else if (isMobileUseable) {
                AccStatusManager.bindingType = 0
            } else if (isAllDual2Mna) {
                AccStatusManager.bindingType = 5
            } else {
                AccStatusManager.bindingType = 0
            }
        }
        // Reduces to: some candidate is available and, when the VPN path is available,
        // acceleration is running and either the package filter or isDomain2AddrValid is on.
        // startGameDiagDetail passes false for the latter, so with the VPN path available it needs
        // config.isUsePackageFilter and active acceleration.
        return !((isVpnAvailable && (!isVpnAvailable || !config.isUsePackageFilter && !isDomain2AddrValid || !AccState.isAccelerating()))
                || (!(isEthWill2Mna || isAuxAvailable || isMobileUseable || isAllDual2Mna)))
    }

    /**
     * Registered in init with NetworkChangeObserver and shared by every run.
     */
    private val networkChangeListener: NetworkChangeListener = object : NetworkChangeListener {
        override fun onNetworkChanged(event: NetworkChangeEvent) {
            LogHelper.logDebug("DiagnoseFragmentPresenter networkChange")
            // The controller is told about visibility only when the type actually changed to a
            // connected one; a disconnect or a repeat of the same type does not update it.
            if (event.newType != event.oldType && NetworkFlags.isConnectedType(event.newType)) {
                if (mGameDiagnoseCallback != null) {
                    mGameDiagnoseCallback?.setVisibility(event.newType)
                }
            }
            // Runs on every event, including disconnects, so the tunnel-work switch always matches
            // whether the new type is Wi-Fi.
            NetTestManager.setTunnelWork(NetworkFlags.isWifiType(event.newType))
        }
    }

    /**
     * Progress updates from NetTestManager arrive on its thread and are posted to the main thread
     * before reaching the controller; log text is ignored.
     */
    private val mMessageReceiver: NetTestManager.DiagnoseListener = object : NetTestManager.DiagnoseListener {
        private fun notifyMessage(progress: Int) {
            mGameDiagnoseCallback?.setType(progress)
        }

        // Posting here keeps every controller call on the main thread, as in the packet callback.
        override fun onProgress(progress: Int) {
            BackgroundExecutor.getInstance().runOnMainThread { notifyMessage(progress) }
        }

        // Log lines from the probe are dropped.
        override fun onLog(logText: String?) {
        }
    }

    /**
     * Installed as the loss callback for each run; it marks which tunnels have answered and
     * forwards every delay sample to the controller on the main thread.
     */
    private val mDelayCallBack: NetTestManager.RecvCallback = object : NetTestManager.RecvCallback {

        /**
         * type: 0 -> Wi-Fi 通道延迟; 1 -> 4G 通道延迟; 3、6 -> 带发送数量的延迟数据
         */
        override fun onPacketResult(seq: Int, type: Int, delay: Int, sendCount: Int) {
            // The switch below handles only types 0, 1, 3 and 6; any other type is logged here and
            // then dropped.
            LogHelper.logWarning("onRecv() called with: recvSeq = [" + seq + "], type = [" + type + "], delay = [" + delay + "], sendCount = [" + sendCount + "]")
            when (type) {
                0 -> {
                    // Only the first Wi-Fi sample of a run sets the bit and calls setFlags (last
                    // argument true); later samples skip this, so setFlags runs at most once per
                    // tunnel per run.
                    if (!isTunnelContains(mRecvTunnelBits, TUNNEL_WIFI)) {
                        mRecvTunnelBits = (mRecvTunnelBits.toInt() or TUNNEL_WIFI.toInt()).toByte()
                        BackgroundExecutor.getInstance().runOnMainThread {
                            mGameDiagnoseCallback?.setFlags(
                                    isDualTunnel(mRecvTunnelBits),
                                    NetworkFlags.isMobileConnected(MnaContext.getAppContext()), true)
                        }
                    }
                    // Every Wi-Fi sample, including the first, is forwarded with its sequence
                    // number and delay.
                    BackgroundExecutor.getInstance().runOnMainThread { mGameDiagnoseCallback?.setPosition(seq, delay) }
                }
                // Same pattern for the 4G tunnel: the first sample sets the bit and calls setFlags
                // with false, and every sample goes to setSize.
                1 -> {
                    if (!isTunnelContains(mRecvTunnelBits, TUNNEL_4G)) {
                        mRecvTunnelBits = (mRecvTunnelBits.toInt() or TUNNEL_4G.toInt()).toByte()
                        BackgroundExecutor.getInstance().runOnMainThread {
                            mGameDiagnoseCallback?.setFlags(
                                    isDualTunnel(mRecvTunnelBits),
                                    NetworkFlags.isMobileConnected(MnaContext.getAppContext()), false)
                        }
                    }
                    BackgroundExecutor.getInstance().runOnMainThread { mGameDiagnoseCallback?.setSize(seq, delay) }
                }
                3 -> {
                    // Type 3 samples go to setRange when no mobile network is connected or the VPN
                    // path is available, and to setColor otherwise; type 6 always goes to
                    // setColor.
                    BackgroundExecutor.getInstance().runOnMainThread {
                        if ((!NetworkFlags.isMobileConnected(MnaContext.getAppContext())) || isVpnAvailable) {
                            mGameDiagnoseCallback?.setRange(seq, delay, sendCount)
                        } else {
                            mGameDiagnoseCallback?.setColor(seq, delay, sendCount)
                        }
                    }
                }
                6 -> {
                    BackgroundExecutor.getInstance().runOnMainThread { mGameDiagnoseCallback?.setColor(seq, delay, sendCount) }
                }
            }
        }
    }

    /**
     * Runs on a background thread from startGameDiag. It resets the per-run state, picks the
     * target line, decides on a second channel, fills an LrcConfig with sockets, packet sizes,
     * timing and KPL thresholds, then starts NetTestManager's UDP loop. A non-zero start result
     * ends the run at once through stopGameDiag.
     */
    private fun startGameDiagDetail(wifiDelayOffset: Int, mobileDelayOffset: Int, appId: String,
                                    isUsePackageFilter: Boolean, clbLineSimpleInfo: ClbLineSimpleInfo) {
        LogHelper.logWarning("startGameDiagDetail appId:$appId,isUsePackageFilter:$isUsePackageFilter,clbLineSimpleInfo:$clbLineSimpleInfo")
        // Taken before any socket or network work so the preparation time can be subtracted from
        // the loop timeout further down.
        val startTime = System.currentTimeMillis()
        // Cleared before the callbacks are installed so samples from this run are never mixed with
        // the previous run's tunnel bits.
        mRecvTunnelBits = 0.toByte()
        mClbLineSimpleInfo = clbLineSimpleInfo
        // 清空游戏加速诊断信息
        clearGameDiagInfo()
        // Callbacks are set before startUdpLoop so no early sample or progress report is missed.
        NetTestManager.setLossCallback(mDelayCallBack)
        NetTestManager.setDiagnoseListener(mMessageReceiver)
        val lrcConfig = NetTestManager.LrcConfig()
        lrcConfig.appId = appId
        // Counts as accelerated only when acceleration is on for this same app; that choice
        // decides between the clb and dst fields for IP, port and line delay.
        val isInAcc = AccState.isAccelerating() && AccelerateManager.getCurrentAccAppId() == appId
        val kplValue = KPLValue(AccCountryLineManager.getKplValue(appId,
                clbLineSimpleInfo.clbKey ?: "",
                clbLineSimpleInfo.dstKey ?: ""))

        // Missing IP or port falls back to "" or 0, which is still passed on to the loop and to
        // the report.
        val speedIpAvailable = if (isInAcc) {
            clbLineSimpleInfo.clbSpeedIp ?: ""
        } else {
            clbLineSimpleInfo.dstSpeedIp ?: ""
        }

        val speedPort = if (isInAcc) {
            clbLineSimpleInfo.clbSpeedPort ?: 0
        } else {
            clbLineSimpleInfo.dstSpeedPort ?: 0
        }

        // The line delay from the clb fields is only used during acceleration of this app;
        // otherwise it is 0.
        if (isInAcc) {
            lrcConfig.clbDstLineDelay = clbLineSimpleInfo.clbDstLineDelay ?: 0
        } else {
            lrcConfig.clbDstLineDelay = 0
        }

        LogHelper.logWarning("startGameDiagDetail speedIp:$speedIpAvailable,speedPort:$speedPort")
        // The same KPL getInt5 value is later used as highDelayStd, so the controller's duration
        // value and the loop's high-delay threshold always match.
        mGameDiagnoseCallback?.setDuration(kplValue.getInt5())
        VpnComm.setUdpSpeedHandler(UdpSpeedHandlerImpl())
        val dtTypeInfo = NetworkChannelInfo.from(MnaContext.getAppContext())
        val isWifiAvailable = NetworkFlags.hasFlag(dtTypeInfo.flags, 4)
        val is4GAvailable = NetworkFlags.hasFlag(dtTypeInfo.flags, 2)
        // VPN availability needs both flag bit 1 and the channel address equal to the fixed
        // address also checked below; bit 4 and bit 2 are read as Wi-Fi and 4G availability.
        isVpnAvailable =
            (NetworkFlags.hasFlag(dtTypeInfo.flags, 1) &&
                    ("10.2.0.2" == dtTypeInfo.address))
        LogHelper.logWarning("startGameDiagDetail dtTypeInfo:" + dtTypeInfo +
                "isWifiAvailable:" + isWifiAvailable +
                ",is4GAvailable:" + is4GAvailable + ",isVpnAvailable:" + isVpnAvailable)
        // The package filter is only turned on when the caller asks for it and the VPN path is
        // available. Each key hashes the device id with a fresh currentTimeMillis, the aux key
        // adding "mobile", so keys differ between runs and between channels.
        if (isUsePackageFilter && isVpnAvailable) {
            lrcConfig.isUsePackageFilter = true
            // 主数据通道过滤标识：deviceid + 时间 的 hashcode
            lrcConfig.clientkey = (MnaContext.getDeviceId() + System.currentTimeMillis()).hashCode()
            // 辅数据通道过滤标识：deviceid + "mobile" + 时间 的 hashcode
            lrcConfig.mobileClientkey = (MnaContext.getDeviceId() + "mobile" + System.currentTimeMillis()).hashCode()
            mIsUsePackageFilter = true
        }
        // In mobile-only mode bit 4 is cleared after isWifiAvailable was read, so the log below
        // still shows the original value while isNeedSimulateDualTwoWayContract and originDtType
        // see the cleared flags.
        if (AccModeSwitcher.isMobileOnlyMode(AccelerateManager.getCurrentFinalAccMode())) {
            dtTypeInfo.flags = dtTypeInfo.flags and 4.inv()
        }
        // Bit 1 is dropped when the address differs; after this step bit 1 is set exactly when
        // isVpnAvailable is true.
        val isSimpleMode_ = "10.2.0.2" == dtTypeInfo.address
        if (!isSimpleMode_) {
            dtTypeInfo.flags = dtTypeInfo.flags and 1.inv()
        }
        // negRetryTimes must be set before the timeout budget below, which multiplies it by the
        // per-attempt negotiation timeout.
        lrcConfig.negRetryTimes = 1
        lrcConfig.originDtType = dtTypeInfo.flags
        // Also sets AccStatusManager.bindingType when not accelerating; that value is copied into
        // bindNetType further down, so this call has to come before that line.
        val isSupportDualTwoWayContract: Boolean = isNeedSimulateDualTwoWayContract(lrcConfig, dtTypeInfo, false)
        LogHelper.logWarning("startGameDiagDetail isNeedSimulateDualTwoWayContract:" + isSupportDualTwoWayContract)

        if (isSupportDualTwoWayContract) {
            AccelerateManager.prepareNetwork()
            val auxiEnable = NetworkFlags.hasFlag(dtTypeInfo.flags, 32)
            // The mobile socket is created only once and reused; it is bound on every dual-capable
            // run, and the bind result is only logged.
            if (mMobileFd < 1) {
                mMobileFd = NetComm.getFd(500)
            }
            val bindFdToMobile = AccelerateManager.bindFdToMobile(mMobileFd)
            // Channel info is read again after prepareNetwork and the bind instead of reusing
            // dtTypeInfo, so the 4G check reflects the state after both calls.
            val curDtTypeInfo = NetworkChannelInfo.from(MnaContext.getAppContext())
            val is4GAvailable_ = NetworkFlags.hasFlag(curDtTypeInfo.flags, 2)
            LogHelper.logWarning("startGameDiagDetail is4GAvailable_ = $is4GAvailable_;res = $bindFdToMobile")
            val currentMode = AccModeSwitcher.getCurrentMode()
            // The aux fields are filled for any of four mode cases; both main and aux point at the
            // same speed IP and port, so the server sees two sockets aimed at one address.
            if ((is4GAvailable_ && AccModeSwitcher.isWifiMobileMode(currentMode))
                    || (auxiEnable && 11 == currentMode)
                    || AccModeSwitcher.isEthernetMode(currentMode)
                    || AccModeSwitcher.isDualMobileMode(currentMode)) {
                lrcConfig.mobileSockfd = mMobileFd
                lrcConfig.mobileSpeedip = speedIpAvailable
                lrcConfig.mobileSpeedport = speedPort
                lrcConfig.mobilePuship = speedIpAvailable
                lrcConfig.mobilePushport = speedPort
            } else if (mMobileFd > 0) {
                // When the mode does not use the aux socket it is unbound and closed here, and the
                // value is reset to 0 so a later run creates a new one.
                AccelerateManager.unbindFd(mMobileFd)
                NetComm.closeFd(mMobileFd)
                mMobileFd = 0
            }
        }
        // Values below 1 are treated as no socket, so both 0 and a negative result from getFd lead
        // to one new attempt here.
        if (mFd < 1) {
            mFd = NetComm.getFd(500)
            LogHelper.logDebug("startGameDiagDetail LRCConfig recreate fd:$mFd")
        }
        // Double-send is always off here, and the main socket pushes to the same IP and port that
        // it probes.
        lrcConfig.isDoubleSendMode = false
        lrcConfig.sockfd = mFd
        // 诊断推送ip
        lrcConfig.speedip = speedIpAvailable
        // 诊断推送端口号
        lrcConfig.speedport = speedPort
        lrcConfig.puship = speedIpAvailable
        lrcConfig.pushport = speedPort
        lrcConfig.sendInterval = PacketConfig.getSendInterval()
        lrcConfig.sendLen = PacketConfig.getSendLen()
        lrcConfig.recvLen = PacketConfig.getRecvLen()
        lrcConfig.pushLen = PacketConfig.getPushLen()
        lrcConfig.pushIntv = PacketConfig.getPushInterval()
        // Added to pushIntv in the pushTimes division below.
        lrcConfig.svrTimerPostpone = 0.6f
        val endTime = System.currentTimeMillis()
        // Preparation time is floored at 500 ms, e.g. 120 ms of work still takes 500 ms off the
        // budget.
        var costTime = (endTime - startTime).toInt()
        costTime = if (costTime < 500) 500 else costTime
        lrcConfig.negSingleTimeoutMills = MILLS_NEG_TIME_OUT
        lrcConfig.waitingMills = MILLS_RESERVE_FOR_RECEIVING
        // Worked budget with the default 20 s: 20000 - 500 (prep) - 1500 (1 negotiation at 1500) -
        // 2000 (receive reserve) = 16000 ms of sending.
        lrcConfig.timeoutMills = 0
        lrcConfig.timeoutMills += MILLS_TEST_TIME // 测试总时长
        lrcConfig.timeoutMills -= costTime // 减去准备耗时
        lrcConfig.timeoutMills -= lrcConfig.negSingleTimeoutMills * lrcConfig.negRetryTimes // 减去协商超时时间
        lrcConfig.timeoutMills -= lrcConfig.waitingMills // 减去收包等待时间
        // With pushIntv 0 a fixed 30 is used; otherwise the budget is divided by pushIntv + 0.6
        // and truncated, e.g. 16000 / 100.6 gives 159 when pushIntv is 100.
        lrcConfig.pushTimes = if (lrcConfig.pushIntv == 0) 30 else (lrcConfig.timeoutMills / (lrcConfig.pushIntv + lrcConfig.svrTimerPostpone)).toInt()
        // The aux high-delay limit reuses the same KPL float as the main one, so both channels are
        // judged against one standard.
        lrcConfig.highDelayStd = kplValue.getInt5()
        lrcConfig.upLossRateMaxStd = kplValue.getFloat0().toDouble()
        lrcConfig.upHighDelayRateMaxStd = kplValue.getFloat1().toDouble()
        lrcConfig.upViceHighDelayRateMaxStd = kplValue.getFloat1().toDouble()
        lrcConfig.pushLossRateMaxStd = kplValue.getFloat2().toDouble()
        lrcConfig.wifiDelayOffset = wifiDelayOffset
        lrcConfig.mobileDelayOffset = mobileDelayOffset
        // Both adjustments are looked up by the same app, clb key and dst key as kplValue, with
        // null keys replaced by "".
        lrcConfig.noAccAdjustValue = AccCountryLineManager.getNoAccAdjustValue(appId,
                clbLineSimpleInfo.clbKey ?: "",
                clbLineSimpleInfo.dstKey ?: "").toFloat()
        lrcConfig.optimizationValue = AccCountryLineManager.getOptimizationValue(appId,
                clbLineSimpleInfo.clbKey ?: "",
                clbLineSimpleInfo.dstKey ?: "")
        // Copies the value that isNeedSimulateDualTwoWayContract may have just set, or the one
        // left from an active session.
        lrcConfig.bindNetType = AccStatusManager.bindingType

        LogHelper.logWarning("startGameDiagDetail ;is4GAvailable:" + is4GAvailable +
                ";isWifiAvailable:$isWifiAvailable; isVpnAvailable:$isVpnAvailable" +
                ",bindNetType:${AccStatusManager.bindingType}")
        LogHelper.logWarning("startGameDiagDetail LRCConfig:$lrcConfig")
        // Stored before starting the loop so stopGameDiag can attach them to the result even when
        // the start fails.
        mSpeedIp = speedIpAvailable
        mSpeedPort = speedPort
        AccReporter.updateSpeedIpProxyInfo(lrcConfig.speedip)
        // A non-zero return ends the run immediately through stopGameDiag, passing that value as
        // the stop code; the debug info is still recorded afterwards.
        val suss = NetTestManager.startUdpLoop(lrcConfig)
        if (suss != 0) {
            stopGameDiag(suss)
        }
        LogHelper.logWarning("startGameDiagDetail suss:$suss")
        recordGameDiagInfo(lrcConfig)
    }

    /**
     * Pings the gateway (Wi-Fi only) and the two edge hosts in parallel, then reports edge and
     * router delay. Work runs on the diagnose pool, so nothing happens and the callback is never
     * called if init has not run; when it is called, it runs on that pool thread, not the main
     * thread.
     */
    fun getDiagnoseEdgeRouterDelayResult(callback: (NetworkDelayInfo) -> Unit) {
        BackgroundExecutor.getInstance().runOnBackgroundThread {
            mFixedThreadPool?.execute {
                LogHelper.logDebug("diagnose queryKartin")
                val curDtType: Int = NetworkFlags.getNetType(MnaContext.getAppContext())
                val pingGatewayTask = PingGatewayTask()
                val pingBaiduTask = PingHostTask(BAIDU_DOMAIN)
                val pingQQTask = PingHostTask(QQ_DOMAIN)
                val executorService: ExecutorService
                // On Wi-Fi three pings run on four threads; on other networks only the two host
                // pings run and the gateway task is never started.
                val isUseWifi = NetworkFlags.isWifiType(curDtType)
                if (isUseWifi) {
                    executorService = Executors.newFixedThreadPool(4)
                    executorService.execute(pingGatewayTask)
                    executorService.execute(pingBaiduTask)
                    executorService.execute(pingQQTask)
                } else {
                    executorService = Executors.newFixedThreadPool(2)
                    executorService.execute(pingBaiduTask)
                    executorService.execute(pingQQTask)
                }
                // shutdown lets the submitted pings finish; the wait below caps them at 20 s, and
                // shutdownNow then interrupts any still running.
                executorService.shutdown()
                try {
                    if (!executorService.awaitTermination(20, TimeUnit.SECONDS)) {
                        try {
                            executorService.shutdownNow()
                        } catch (error: Exception) {
                        }
                    }
                } catch (ie: InterruptedException) {
                    try {
                        executorService.shutdownNow()
                    } catch (error: Exception) {
                    }
                }
                // Delays are read even after a timeout or interrupt, so a ping cut short reports
                // whatever its task had recorded.
                val pingBaiduDelay = pingBaiduTask.delay
                val pingQQDelay = pingQQTask.delay
                // 无效或超过 500ms 的延迟按 500ms 计
                val edgeDelay = Math.min(
                        (if ((pingBaiduDelay < 1 || pingBaiduDelay >= 500))
                            500 else pingBaiduDelay),
                        (if ((pingQQDelay < 1 || pingQQDelay >= 500))
                            500 else pingQQDelay))
                // On non-Wi-Fi networks the gateway task never ran, so this is the value
                // PingGatewayTask starts with.
                val routerDelay = pingGatewayTask.pingResult
                mEdgeDelay = edgeDelay
                mRouterDelay = routerDelay
                // The edge delay goes in the first slot on Wi-Fi and in the third slot otherwise,
                // with "— —" in the unused slot; the router delay always goes in the second.
                val delayInfo = NetworkDelayInfo()
                delayInfo.firstText = if (isUseWifi) edgeDelay.toString() else "— —"
                delayInfo.secondText = routerDelay.toString()
                delayInfo.thirdText = if (!isUseWifi) edgeDelay.toString() else "— —"
                callback(delayInfo)
            }
        }
    }

    /**
     * Builds the result sentence for a finished run from the graded colors and delays. Accelerated
     * runs in mode 1 get a plain status line; all other runs add the tip that dual-channel mode
     * could raise stability to SSS.
     */
    fun getDiagnoseTotalResult(gameDiagnoseResult: DiagnoseDetailData): AnnotatedString {
        // Uses mAppId from the latest startGameDiag call, so this matches the app that was
        // diagnosed, not one passed in.
        val isAccing = AccState.isAccelerating() && AccelerateManager.getCurrentAccAppId() == mAppId
        val currentAccMode = AccModeSwitcher.getCurrentMode()
        val isDualTunnelSuss = gameDiagnoseResult.isDualTunnel
        // A run counts as zero packet loss when its overall color is the "good" #29d4f4 that
        // stopGameDiag sets when both main thresholds pass.
        val isZeroPacketLoss = gameDiagnoseResult.resultColor == "#29d4f4"
        // For dual-tunnel runs each channel is judged by its own summary color; for single-tunnel
        // runs both checks fall back to the overall color.
        val mainWifiHighPacketLossUp = (if (isDualTunnelSuss) gameDiagnoseResult.mainSummaryColor else gameDiagnoseResult.resultColor) == "#f3595b"
        val auxMobileHighPacketLossUp = (if (isDualTunnelSuss) gameDiagnoseResult.minorSummaryColor else gameDiagnoseResult.resultColor) == "#f3595b"
        val isAuxMobile = NetworkFlags.isMobileType(NetworkFlags.getNetType(MnaContext.getAppContext()))
        // Dual-tunnel runs show each channel's own average delay; single-tunnel runs show the
        // overall average for both.
        val pingGatewayDelay = if (isDualTunnelSuss) gameDiagnoseResult.mainDelay else gameDiagnoseResult.avgDelay
        val pingGatewayAuxDelay = if (isDualTunnelSuss) gameDiagnoseResult.auxDelay else gameDiagnoseResult.avgDelay

        // 使用双通道后稳定性可提升的提示
        val builderImproveTip = AnnotatedString.Builder()
        // The tip text is built once and appended to every sentence in the non-mode-1 branches.
        builderImproveTip.append(MnaContext.getStringById(R.string.tv_diagnose_if_use))
        builderImproveTip.withStyle(SpanStyle(color = Color(0xFF19E5D9))) {
            append(MnaContext.getStringById(R.string.tv_diagnose_dual_channel_effect))
        }
        builderImproveTip.append(MnaContext.getStringById(R.string.tv_diagnose_stability_up_to))
        builderImproveTip.withStyle(SpanStyle(color = Color(0xFF19E5D9))) {
            append("SSS")
        }
        val improveTip = builderImproveTip.toAnnotatedString()

        // "%.0f" rounds the delay to whole ms, e.g. 42.6 becomes "43ms"; the mobile line below is
        // built the same way from the aux delay.
        val builderHighDelayWifi = AnnotatedString.Builder()
        builderHighDelayWifi.withStyle(SpanStyle(color = Color(0xFFFF234F))) {
            append(MnaContext.getStringById(R.string.tv_diagnose_wifi_net_poor))
        }
        builderHighDelayWifi.append(MnaContext.getStringById(R.string.tv_diagnose_cur_wifi_delay))
        builderHighDelayWifi.withStyle(SpanStyle(color = Color(0xFFFF234F))) {
            append(String.format("%.0f", pingGatewayDelay) + "ms")
        }
        val highDelayWifi = builderHighDelayWifi.toAnnotatedString()

        val builderHighDelayMobile = AnnotatedString.Builder()
        builderHighDelayMobile.withStyle(SpanStyle(color = Color(0xFFFF234F))) {
            append(MnaContext.getStringById(R.string.tv_diagnose_mobile_net_poor))
        }
        builderHighDelayMobile.append(MnaContext.getStringById(R.string.tv_diagnose_cur_mobile_delay))
        builderHighDelayMobile.withStyle(SpanStyle(color = Color(0xFFFF234F))) {
            append(String.format("%.0f", pingGatewayAuxDelay) + "ms")
        }
        val highDelayMobile = builderHighDelayMobile.toAnnotatedString()

        // Mode 1 during acceleration of this app: zero loss gives the guarantee line, otherwise
        // only the poor-channel lines, without the improvement tip.
        val resultText = if (isAccing && currentAccMode == 1) {
            if (isZeroPacketLoss) {
                val zeroPacketLossDualAccMode = AnnotatedString.Builder()
                zeroPacketLossDualAccMode.withStyle(SpanStyle(color = Color(0xFF19E5D9))) {
                    append(MnaContext.getStringById(R.string.tv_diagnose_dual_channel_guarantee) + "，")
                }
                zeroPacketLossDualAccMode.append(MnaContext.getStringById(R.string.tv_diagnose_net_normal))
                zeroPacketLossDualAccMode.toAnnotatedString()
            } else {
                val pingGatewayPassDualAccMode = AnnotatedString.Builder()
                if (isDualTunnelSuss) {
                    // 双通道
                    if (mainWifiHighPacketLossUp && auxMobileHighPacketLossUp) {
                        pingGatewayPassDualAccMode.append(highDelayWifi)
                        pingGatewayPassDualAccMode.append("\n")
                        pingGatewayPassDualAccMode.append(highDelayMobile)
                    } else if (mainWifiHighPacketLossUp) {
                        pingGatewayPassDualAccMode.append(highDelayWifi)
                    } else {
                        pingGatewayPassDualAccMode.append(highDelayMobile)
                    }
                } else { // 单通道
                    // Single tunnel: the line shown follows the current network type rather than
                    // the tunnel that was measured.
                    if (isAuxMobile) {
                        pingGatewayPassDualAccMode.append(highDelayMobile)
                    } else {
                        pingGatewayPassDualAccMode.append(highDelayWifi)
                    }
                }
                pingGatewayPassDualAccMode.toAnnotatedString()
            }
        } else if (isZeroPacketLoss) {
            // Not in mode 1 with zero loss: the normal status is followed directly by the
            // improvement tip.
            val zeroPacketLoss = AnnotatedString.Builder()
            zeroPacketLoss.append(MnaContext.getStringById(R.string.tv_diagnose_net_normal) + "，")
            zeroPacketLoss.append(improveTip)
            zeroPacketLoss.toAnnotatedString()
        } else {
            // Not in mode 1 with loss: the same channel choice as above, each followed by a
            // newline and the improvement tip.
            val pingGatewayPass = AnnotatedString.Builder()
            if (isDualTunnelSuss) {
                // 双通道
                if (mainWifiHighPacketLossUp && auxMobileHighPacketLossUp) {
                    pingGatewayPass.append(highDelayWifi)
                    pingGatewayPass.append("\n")
                    pingGatewayPass.append(highDelayMobile)
                    pingGatewayPass.append("\n")
                    pingGatewayPass.append(improveTip)
                } else if (mainWifiHighPacketLossUp) {
                    pingGatewayPass.append(highDelayWifi)
                    pingGatewayPass.append("\n")
                    pingGatewayPass.append(improveTip)
                } else {
                    pingGatewayPass.append(highDelayMobile)
                    pingGatewayPass.append("\n")
                    pingGatewayPass.append(improveTip)
                }
            } else { // 单通道
                if (isAuxMobile) {
                    pingGatewayPass.append(highDelayMobile)
                    pingGatewayPass.append("\n")
                    pingGatewayPass.append(improveTip)
                } else {
                    pingGatewayPass.append(highDelayWifi)
                    pingGatewayPass.append("\n")
                    pingGatewayPass.append(improveTip)
                }
            }
            pingGatewayPass.toAnnotatedString()
        }
        return resultText
    }

    /**
     * Two-line legend of the high-delay rate limits, each printed with two decimals and a percent
     * sign, e.g. 5.0 becomes "5.00%".
     */
    fun getHighDelayStandardTips(gameDiagnoseResult: DiagnoseDetailData): AnnotatedString {
        val highDelayStandardTips = AnnotatedString.Builder()
        highDelayStandardTips.withStyle(SpanStyle(color = Color(0xFF19E5D9), fontSize = 12.sp)) {
            append(MnaContext.getStringById(R.string.tab_speedtest_channel_format_pre))
        }
        highDelayStandardTips.append("\n")
        highDelayStandardTips.withStyle(SpanStyle(color = Color(0xB3C5D1E3), fontSize = 10.sp)) {
            append(MnaContext.getStringById(R.string.tv_diagnose_wifi_channel_standard))
            append(": ")
        }
        highDelayStandardTips.withStyle(SpanStyle(color = Color(0xFF19E5D9), fontSize = 10.sp)) {
            append(String.format("%.2f%%", gameDiagnoseResult.highDelayRateLimit))
        }
        highDelayStandardTips.append("\n")
        highDelayStandardTips.withStyle(SpanStyle(color = Color(0xB3C5D1E3), fontSize = 10.sp)) {
            append(MnaContext.getStringById(R.string.tv_diagnose_mobile_channel_standard))
            append(": ")
        }
        highDelayStandardTips.withStyle(SpanStyle(color = Color(0xFF19E5D9), fontSize = 10.sp)) {
            append(String.format("%.2f%%", gameDiagnoseResult.auxHighDelayRateLimit))
        }
        return highDelayStandardTips.toAnnotatedString()
    }

    /**
     * Mode 0 and mode 1 get their own names; every other mode value falls back to the dual-channel
     * name.
     */
    fun getDiagnoseModeName(accMode: Int): String {
        return when (accMode) {
            0 -> MnaContext.getStringById(R.string.tv_diagnose_mode_base_station_name)
            1 -> MnaContext.getStringById(R.string.tv_diagnose_mode_super_esport_name)
            else -> MnaContext.getStringById(R.string.tv_diagnose_mode_dual_channel_name)
        }
    }

    /**
     * Returns the same KPL getInt5 value that startGameDiagDetail uses as highDelayStd, with a
     * null line info treated as empty keys.
     */
    fun getDelayLimit(appId: String, clbLineSimpleInfo: ClbLineSimpleInfo?): Int {
        val kplValue = AccCountryLineManager.getKplValue(appId,
                clbLineSimpleInfo?.clbKey ?: "",
                clbLineSimpleInfo?.dstKey ?: "")
        return KPLValue(kplValue).getInt5()
    }

    /**
     * Computes mode, stability grade, memory and battery figures on a background thread and passes
     * them to the callback on that same thread. It also stores the memory text that the next
     * report sends.
     */
    fun getDiagnoseOverviewResult(appId: String, clbLineSimpleInfo: ClbLineSimpleInfo?, callback: (DiagnoseOverview) -> Unit) {
        BackgroundExecutor.getInstance().runOnBackgroundThread {
            // Accelerating only counts when it is for this appId; otherwise the mode reads as not
            // accelerated and the grade as "— —".
            val isAccing = AccState.isAccelerating() && AccelerateManager.getCurrentAccAppId() == appId
            val currentAccMode = AccModeSwitcher.getCurrentMode()

            val modeName = if (isAccing) {
                getDiagnoseModeName(AccModeSwitcher.getCurrentMode())
            } else {
                MnaContext.getStringById(R.string.tv_diagnose_not_acc)
            }
            // Mode 1 is highlighted in the same color as its SSS grade below.
            val modeColor: Color = if (isAccing) {
                if (currentAccMode == 1) {
                    Color(0xFFFFC720)
                } else Color(0xFFDDEBF5)
            } else {
                Color(0x99DDEBF5)
            }
            val notAccGradeColor = Color(0x80C5D1E3)

            val gradeColor: Color
            val grade: String
            // Grades follow the mode: 0 gives A, 1 gives SSS and any other mode S, each with its
            // own color.
            if (isAccing) {
                when (AccModeSwitcher.getCurrentMode()) {
                    0 -> {
                        gradeColor = Color(0xB3DDEBF5)
                        grade = "A"
                    }
                    1 -> {
                        gradeColor = Color(0xFFFFC720)
                        grade = "SSS"
                    }
                    else -> {
                        gradeColor = Color.White
                        grade = "S"
                    }
                }
            } else {
                gradeColor = notAccGradeColor
                grade = "— —"
            }

            // The same KPL lookup as the other methods, with null line info treated as empty keys;
            // getInt10 is the memory threshold and getDouble21 the battery threshold.
            val kplValue = KPLValue(AccCountryLineManager.getKplValue(appId,
                    clbLineSimpleInfo?.clbKey ?: "",
                    clbLineSimpleInfo?.dstKey ?: ""))

            val memUsage = getMemUsagePercent()
            mMemUse = "$memUsage%"

            // At or below the KPL limit the memory text keeps the normal color, e.g. 63 against
            // 70; above it, e.g. 75, it turns to the warning color.
            val memColor: Color = if (memUsage <= kplValue.getInt10()) {
                Color(0xFFDDEBF5)
            } else {
                Color(0xFFFEC775)
            }

            // Defaults used when anything below throws: normal color and "5.0h".
            var batteryColor: Color = Color(0xFFDDEBF5)
            var batteryLife = "5.0h"
            try {
                // Gauge is the stored "batteryLife" float, 4.54 when no value is stored.
                val gauge = KeyValueStore.getFloat("batteryLife", 4.54f)
                // Registering a null receiver for the battery action returns the current sticky
                // intent; a null context or intent throws at !! and falls through to the catch.
                val batteryStatus: Intent = MnaContext.getAppContext()!!.registerReceiver(
                        null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))!!
                // 当前电量百分比
                val soc = batteryStatus.getIntExtra("level", 0).toDouble() / batteryStatus.getIntExtra(
                        "scale", 100).toFloat()
                // soc is level divided by scale (scale defaults to 100), so level 80 gives 0.8;
                // values at or above the KPL double count as healthy.
                batteryColor = if (soc >= kplValue.getDouble21()) {
                    Color(0xFFDDEBF5)
                } else {
                    Color(0xFFE53155)
                }
                // Estimate grows as e^soc - 1, e.g. soc 0.8 gives 4.54 * (2.2255 - 1) = 5.56.
                val batteryLifeSocRes = gauge * (Math.exp(soc) - 1)

                val s = String.format(Locale.US, "%.2f", batteryLifeSocRes)
                batteryLife = "${s.toDouble()}h"
            } catch (e: Exception) {
                LogHelper.logInfo("getBatteryLife failed:${e.message}")
                // The battery color keeps whatever value it had before the exception.
                batteryLife = "5.0h"
            }
            val ROG_Overview = DiagnoseOverview()
            ROG_Overview.accModeText = modeName
            ROG_Overview.accModeColor = modeColor
            ROG_Overview.stabilityText = grade
            ROG_Overview.stabilityColor = gradeColor
            ROG_Overview.memoryText = mMemUse
            ROG_Overview.memoryColor = memColor
            ROG_Overview.batteryText = batteryLife
            ROG_Overview.batteryColor = batteryColor

            // Invoked on the background thread, so UI updates must be switched to the main thread
            // by the caller.
            callback(ROG_Overview)
        }
    }

    /**
     * Ends the active run and grades its result; err becomes stopCode: 0 from the countdown, -5 on
     * an exception, -6 for missing line info, or the non-zero start value. Strings are read on the
     * calling thread, and the grading runs on the diagnose pool.
     */
    fun stopGameDiag(err: Int) {
        val defaultViceChannelName = NetworkDiagnoseTexts.getAccNetworkMobileText()
        val resDescStatusGood = NetworkDiagnoseTexts.getDiagnoseNormalText()
        val resDescStatusWeek = NetworkDiagnoseTexts.getDiagnosePoorText()
        val currentDesc = MnaContext.getStringById(R.string.tv_diagnose_current)
        val statusDesc = MnaContext.getStringById(R.string.tv_diagnose_status)
        // Clearing the timer first makes this idempotent: a later call, such as the countdown
        // finishing after an early failure, only logs in the else branch.
        if (mGsvDiagnoseTimer != null) {
            mGsvDiagnoseTimer?.cancel()
            mGsvDiagnoseTimer = null
            // The loop is stopped before its figures are read on the pool.
            NetTestManager.stopUdpLoop()
            // Requires init to have run; with no pool this !! throws on the calling thread.
            mFixedThreadPool!!.execute {
                try {
                    // Checks run in order: no result gives -3, no packet sent up gives -1, no
                    // packet back on either channel gives -2, each with the poor color; only the
                    // last branch fills the figures.
                    val lr: NetTestManager.LossRateResult? = NetTestManager.getLossRate()
                    val gameDiagnoseResult = DiagnoseDetailData()
                    gameDiagnoseResult.wifiDelayOffset = mWifiDelayOffset
                    gameDiagnoseResult.mobileDelayOffset = mMobileDelayOffset
                    val isDualTunnelSuss = isDualTunnel(mRecvTunnelBits)
                    gameDiagnoseResult.isDualTunnel = isDualTunnelSuss
                    gameDiagnoseResult.stopCode = err
                    if (lr == null) {
                        // 未获取到探测结果(-3)
                        gameDiagnoseResult.resultCode = -3
                        gameDiagnoseResult.resultDesc = MnaContext.getStringById(R.string.tv_diagnose_test_failed_up_down)
                        gameDiagnoseResult.resultColor = "#f3595b"
                    } else if (lr.upSendCount <= 0) {
                        // 未有成功上送的包(-1)
                        gameDiagnoseResult.resultCode = -1
                        gameDiagnoseResult.resultDesc = MnaContext.getStringById(R.string.tv_diagnose_test_failed_send)
                        gameDiagnoseResult.resultColor = "#f3595b"
                    } else if (lr.mainRecvCount + lr.auxRecvCount <= 0) {
                        // 未收到返回的包(-2)
                        gameDiagnoseResult.resultCode = -2
                        gameDiagnoseResult.resultDesc = MnaContext.getStringById(R.string.tv_diagnose_test_failed_recv)
                        gameDiagnoseResult.resultColor = "#f3595b"
                    } else { // 探测正常
                        // Figures are copied from the loss result; several appear in more than one
                        // field, e.g. auxRecvCount feeds both auxUpCount and auxRecvCount.
                        gameDiagnoseResult.detailResult = lr.buildReportText(isDualTunnelSuss)
                        gameDiagnoseResult.avgDelay = lr.avgDelayAll
                        gameDiagnoseResult.upSendCount = lr.upSendCount
                        gameDiagnoseResult.downSendCount = lr.pushTotal
                        gameDiagnoseResult.mainUpCount = lr.mainRecvCount
                        gameDiagnoseResult.mainUpLossRate = lr.sendLossRate
                        gameDiagnoseResult.mainUpHighDelayRate = lr.highDelayRate
                        gameDiagnoseResult.upLossCount = lr.lossSeqCount
                        gameDiagnoseResult.highDelayCount = lr.highDelayCount
                        gameDiagnoseResult.mainDownCount = lr.dropMainCount
                        gameDiagnoseResult.mainDownLossCount = lr.mainMissingCount
                        gameDiagnoseResult.mainDownLossRate = lr.lossRate
                        gameDiagnoseResult.delayLimit = lr.highDelayStd.toInt()
                        val highDelayRateLimit = lr.upHighDelayRateStd
                        gameDiagnoseResult.highDelayRateLimit = highDelayRateLimit
                        // Kept apart from the limit used in grading, shifted up by 1 for display
                        // only.
                        gameDiagnoseResult.displayHighDelayRateLimit = 1 + highDelayRateLimit
                        gameDiagnoseResult.lossRateLimit = lr.upLossRateStd
                        gameDiagnoseResult.downLossRateLimit = lr.pushLossRateStd
                        gameDiagnoseResult.auxHighDelayRateLimit = lr.upViceHighDelayRateStd
                        gameDiagnoseResult.auxUpCount = lr.auxRecvCount
                        gameDiagnoseResult.auxSendCount = lr.auxTotalCount
                        gameDiagnoseResult.auxDownCount = lr.dropAuxCount
                        gameDiagnoseResult.auxRecvCount = lr.auxRecvCount
                        gameDiagnoseResult.auxUpLossCount = lr.auxLossCount
                        gameDiagnoseResult.auxDownLossCount = lr.auxMissingCount
                        gameDiagnoseResult.mainDelay = lr.avgMainDelay
                        gameDiagnoseResult.auxDelay = lr.avgAuxDelay
                        // Rates are fractions and limits percents, so rates are scaled by 100:
                        // high-delay 0.04 gives 4.0 against a limit of 5.0, and loss 0.01 gives
                        // 1.0 against 2.0, so the run is good; failing either makes it poor.
                        if ((gameDiagnoseResult.mainUpHighDelayRate * 100.0 <= highDelayRateLimit)
                                && ((gameDiagnoseResult.mainUpLossRate * 100.0) <= gameDiagnoseResult.lossRateLimit)) {
                            gameDiagnoseResult.resultDesc = resDescStatusGood
                            gameDiagnoseResult.resultColor = "#29d4f4"
                        } else {
                            gameDiagnoseResult.resultDesc = resDescStatusWeek
                            gameDiagnoseResult.resultColor = "#f3595b"
                        }
                        gameDiagnoseResult.wifiUpLossRate = lr.mainLossRate
                        gameDiagnoseResult.wifiHighDelayRate = lr.mainHighDelayRate
                        gameDiagnoseResult.wifiPushLossRate = lr.lossRate
                        gameDiagnoseResult.wifiUpLossCount = lr.mainLossCount
                        gameDiagnoseResult.wifiHighDelayCount = lr.mainHighDelayCount
                        // The main channel summary uses the Wi-Fi rates against the same
                        // high-delay and loss limits; its text always says "Wi-Fi" until
                        // correctDiagnoseResult relabels it.
                        if (gameDiagnoseResult.wifiHighDelayRate * 100.0 <= gameDiagnoseResult.highDelayRateLimit
                                && ((gameDiagnoseResult.wifiUpLossRate * 100.0) <= gameDiagnoseResult.lossRateLimit)) {
                            gameDiagnoseResult.mainSummaryDesc = currentDesc + "Wi-Fi" + statusDesc + resDescStatusGood
                            gameDiagnoseResult.mainSummaryColor = "#29d4f4"
                        } else {
                            gameDiagnoseResult.mainSummaryDesc = currentDesc + "Wi-Fi" + statusDesc + resDescStatusWeek
                            gameDiagnoseResult.mainSummaryColor = "#f3595b"
                        }
                        gameDiagnoseResult.auxUpLossRate = lr.auxLossRate
                        gameDiagnoseResult.auxHighDelayRate = lr.auxHighDelayRate
                        gameDiagnoseResult.auxPushLossRate = lr.pushLossRate
                        gameDiagnoseResult.auxHighDelayCount = lr.auxHighDelayCount
                        // The aux channel uses its own high-delay limit but shares the main loss
                        // limit.
                        if ((gameDiagnoseResult.auxHighDelayRate * 100.0 <= gameDiagnoseResult.auxHighDelayRateLimit)
                                && ((gameDiagnoseResult.auxUpLossRate * 100.0) <= gameDiagnoseResult.lossRateLimit)) {
                            gameDiagnoseResult.minorSummaryDesc = currentDesc + defaultViceChannelName + statusDesc + resDescStatusGood
                            gameDiagnoseResult.minorSummaryColor = "#29d4f4"
                        } else {
                            gameDiagnoseResult.minorSummaryDesc = currentDesc + defaultViceChannelName + statusDesc + resDescStatusWeek
                            gameDiagnoseResult.minorSummaryColor = "#f3595b"
                        }
                        // Each flag is set to 1 only when its limit is exceeded; otherwise it
                        // keeps the DiagnoseDetailData default.
                        if (gameDiagnoseResult.avgDelay > gameDiagnoseResult.delayLimit) {
                            gameDiagnoseResult.highDelayFlag = 1
                        }
                        if ((gameDiagnoseResult.mainUpLossRate * 100.0) > gameDiagnoseResult.lossRateLimit) {
                            gameDiagnoseResult.upLossFlag = 1
                        }
                        if ((gameDiagnoseResult.mainUpHighDelayRate * 100.0) > gameDiagnoseResult.highDelayRateLimit) {
                            gameDiagnoseResult.upHighDelayFlag = 1
                        }
                        if ((100.0 * gameDiagnoseResult.mainDownLossRate) > gameDiagnoseResult.downLossRateLimit) {
                            gameDiagnoseResult.downLossFlag = 1
                        }
                    }
                    // The aux socket is released after every graded result, so the next
                    // dual-capable run opens a fresh one.
                    if (mMobileFd > 0) {
                        AccelerateManager.unbindFd(mMobileFd)
                        NetComm.closeFd(mMobileFd)
                        mMobileFd = 0
                    }
                    // Relabels channel names before the result is handed out, so the controller
                    // and the report both see the corrected texts.
                    correctDiagnoseResult(gameDiagnoseResult)
                    gameDiagnoseResult.speedIp = mSpeedIp
                    gameDiagnoseResult.speedPort = mSpeedPort
                    LogHelper.logDebug("startGameDiagDetail result LRCConfig: $gameDiagnoseResult")
                    // setMode(100) marks full progress and setProgress(0) shows no time left; the
                    // countdown uses the same two calls while running.
                    BackgroundExecutor.getInstance().runOnMainThread {
                        mGameDiagnoseCallback?.setCallback(gameDiagnoseResult)
                        mGameDiagnoseCallback?.setProgress(0)
                        mGameDiagnoseCallback?.setMode(100)
                    }
                    // The report runs on the pool thread after the UI post, using the fields
                    // filled above.
                    reportTestSpeedData(gameDiagnoseResult)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } else {
            // Reached when no run is active, for example a second stop of the same run or a stop
            // before any start.
            LogHelper.logDebug("LRCConfig Countdown already time out")
        }
    }

    /**
     * Flattens a result into strings for GameReporter, adding the edge and router delays and
     * memory text from the last probes.
     */
    private fun reportTestSpeedData(gameDiagnoseResult: DiagnoseDetailData) {
        val vdn = gameDiagnoseResult.speedIp + ":" + gameDiagnoseResult.speedPort
        val sendInterval = PacketConfig.getSendInterval().toString()
        val dtType = LocalBroadcastSender.getCurrentNetType()
        val diagResult: String
        val com: String
        // Both digits come from the overall color, so a dual-tunnel result is "11" when good and
        // "22" otherwise.
        if (gameDiagnoseResult.isDualTunnel) { // 双通道
            diagResult = (if (gameDiagnoseResult.resultColor == "#29d4f4") "1" else "2") +
                    (if (gameDiagnoseResult.resultColor != "#29d4f4") "2" else "1")
            com = "2"
        } else { // single tunnel
            // Single tunnel: "0" on a mobile network and "1" otherwise; "2" is used for dual
            // tunnel.
            com = if (NetworkFlags.isMobileType(dtType)) "0" else "1"
            diagResult = if (gameDiagnoseResult.resultColor != "#29d4f4") "2" else "1"
        }

        val appid = AccGlobalState.currentAppId
        val failCount = gameDiagnoseResult.stopCode.toString()
        // Report time in whole seconds.
        val recordDate = (System.currentTimeMillis() / 1000).toString()

        val avgDelay = String.format("%.1f", gameDiagnoseResult.avgDelay)
        val avgGatewayDelayMain = String.format("%.1f", gameDiagnoseResult.mainDelay)
        val avgGatewayDelayAux = String.format("%.1f", gameDiagnoseResult.auxDelay)
        val mainUpCount = gameDiagnoseResult.mainUpCount.toString()
        val auxUpCount = gameDiagnoseResult.auxUpCount.toString()
        val auxRecvCount = gameDiagnoseResult.auxRecvCount.toString()
        val upSendCount = gameDiagnoseResult.upSendCount.toString()
        val downSendCount = gameDiagnoseResult.downSendCount.toString()
        val auxSendCount = gameDiagnoseResult.auxSendCount.toString()
        val auxUpLossCount = gameDiagnoseResult.auxUpLossCount.toString()
        val mainDownCount = gameDiagnoseResult.mainDownCount.toString()
        val mainDownLossCount = gameDiagnoseResult.mainDownLossCount.toString()
        val auxDownCount = gameDiagnoseResult.auxDownCount.toString()
        val auxDownLossCount = gameDiagnoseResult.auxDownLossCount.toString()

        // mRouterDelay and mEdgeDelay come from the last getDiagnoseEdgeRouterDelayResult call, or
        // 0 if none has run.
        val updateDelayAfterReport = mRouterDelay.toString()
        val updateDelayBeforeReport = mEdgeDelay.toString()
        val mMemUse = mMemUse
        val wifiDelayOffset = gameDiagnoseResult.wifiDelayOffset.toString()
        val mobileDelayOffset = gameDiagnoseResult.mobileDelayOffset.toString()
        // An empty string when there was no line info or it had no lineId.
        val lineId = mClbLineSimpleInfo?.lineId?.toString() ?: ""
        GameReporter.reportGameCheckNet(
                appid,
                failCount,
                diagResult,
                recordDate,
                avgDelay,
                avgGatewayDelayMain,
                avgGatewayDelayAux,
                mainUpCount,
                auxUpCount,
                auxRecvCount,
                upSendCount,
                downSendCount,
                auxSendCount,
                auxUpLossCount,
                mainDownCount,
                mainDownLossCount,
                auxDownCount,
                auxDownLossCount,
                updateDelayAfterReport,
                "-1000",
                updateDelayBeforeReport,
                "-1000",
                mMemUse,
                "-1000",
                com,
                vdn,
                vdn,
                vdn,
                sendInterval,
                wifiDelayOffset,
                mobileDelayOffset,
                lineId,
        )
    }

    // 按当前加速模式修正诊断结果中的通道名称
    private fun correctDiagnoseResult(gameDiagnoseResult: DiagnoseDetailData) {
        // Rewrites the channel names in the summaries and detail text to match the current mode;
        // only the first matching branch applies.
        val defaultViceChannelName = NetworkDiagnoseTexts.getAccNetworkMobileText()
        val curDtType = NetworkFlags.getNetType(MnaContext.getAppContext())
        // Mode 5 during acceleration names the aux channel with the bluetooth text.
        if (AccState.isAccelerating() && 5 == AccModeSwitcher.getCurrentMode()) {
            gameDiagnoseResult.minorSummaryDesc = gameDiagnoseResult.minorSummaryDesc.replace(defaultViceChannelName,
                    MnaContext.getStringById(R.string.tv_diagnose_bluetooth))
            gameDiagnoseResult.detailResult = gameDiagnoseResult.detailResult.replace(defaultViceChannelName,
                    MnaContext.getStringById(R.string.tv_diagnose_bluetooth))
        } else if (11 == AccModeSwitcher.getCurrentMode() || 11 == AccModeSwitcher.getCurrentMode()) {
            // Mode 11 names the aux channel with the aux Wi-Fi text; this branch does not check
            // whether acceleration is running.
            gameDiagnoseResult.minorSummaryDesc = gameDiagnoseResult.minorSummaryDesc.replace(defaultViceChannelName,
                    MnaContext.getStringById(R.string.tv_diagnose_aux_wifi))
            gameDiagnoseResult.detailResult = gameDiagnoseResult.detailResult.replace(defaultViceChannelName,
                    MnaContext.getStringById(R.string.tv_diagnose_aux_wifi))
        } else if (AccState.isAccelerating() && AccModeSwitcher.isEthernetMode(AccModeSwitcher.getCurrentMode())) {
            // The order matters: "Wi-Fi" becomes the ethernet text first, then the aux name
            // becomes "Wi-Fi"; reversed, the freshly inserted "Wi-Fi" would also be turned into
            // the ethernet text.
            gameDiagnoseResult.mainSummaryDesc = gameDiagnoseResult.mainSummaryDesc.replace(
                    "Wi-Fi",
                    MnaContext.getStringById(R.string.tv_diagnose_eth)
            )
            gameDiagnoseResult.detailResult = gameDiagnoseResult.detailResult.replace(
                    "Wi-Fi",
                    MnaContext.getStringById(R.string.tv_diagnose_eth)
            )
            gameDiagnoseResult.minorSummaryDesc = gameDiagnoseResult.minorSummaryDesc.replace(
                    defaultViceChannelName,
                    "Wi-Fi"
            )
            gameDiagnoseResult.detailResult = gameDiagnoseResult.detailResult.replace(
                    defaultViceChannelName,
                    "Wi-Fi"
            )
        } else if (AccModeSwitcher.getCurrentMode() == 16) {
            // Mode 16 renames both channels to the main and aux mobile texts.
            gameDiagnoseResult.mainSummaryDesc = gameDiagnoseResult.mainSummaryDesc.replace(
                    "Wi-Fi",
                    MnaContext.getStringById(R.string.tv_diagnose_main_mobile)
            )
            gameDiagnoseResult.detailResult = gameDiagnoseResult.detailResult.replace(
                    "Wi-Fi",
                    MnaContext.getStringById(R.string.tv_diagnose_main_mobile)
            )
            gameDiagnoseResult.minorSummaryDesc = gameDiagnoseResult.minorSummaryDesc.replace(
                    defaultViceChannelName,
                    MnaContext.getStringById(R.string.tv_diagnose_aux_mobile)
            )
            gameDiagnoseResult.detailResult = gameDiagnoseResult.detailResult.replace(
                    defaultViceChannelName,
                    MnaContext.getStringById(R.string.tv_diagnose_aux_mobile)
            )
        } else {
            // On a mobile network the current type is checked against 7; otherwise the mobile type
            // is queried. Only when it equals 7 is the aux name replaced with "5G".
            val dtIsFiveG = if (NetworkFlags.isMobileType(curDtType)) (7 == curDtType) else (7 == NetworkFlags.getMobileNetType(MnaContext.getAppContext(), null))
            if (dtIsFiveG) {
                gameDiagnoseResult.minorSummaryDesc = gameDiagnoseResult.minorSummaryDesc.replace(
                        defaultViceChannelName,
                        "5G"
                )
                gameDiagnoseResult.detailResult = gameDiagnoseResult.detailResult.replace(
                        defaultViceChannelName,
                        "5G"
                )
            }
        }
    }

    /**
     * Countdown for one run; startGameDiag creates it with a one-second tick. Ticks post progress
     * to the controller on the main thread, and the end of the countdown stops the run with code
     * 0.
     */
    class DiagnoseCountdown(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        private fun reportProgress(remainingTime: Long) {
            // Progress is the elapsed share in percent of the current MILLS_TEST_TIME, e.g. 15000
            // ms left of 20000 gives 25, and the seconds left give 15.
            val progress = ((MILLS_TEST_TIME - remainingTime) * 100 / MILLS_TEST_TIME).toInt()
            mGameDiagnoseCallback?.setMode(if (progress <= 0) 0 else progress)
            mGameDiagnoseCallback?.setProgress((remainingTime / 1000).toInt())
        }

        /**
         * Stop code 0 marks a run that ended on time; when an earlier stop already cleared the
         * timer this only logs.
         */
        override fun onFinish() {
            stopGameDiag(0)
        }

        /**
         * Progress is posted to the main thread before the controller is called.
         */
        override fun onTick(remainingTime: Long) {
            BackgroundExecutor.getInstance().runOnMainThread { reportProgress(remainingTime) }
        }
    }

    /**
     * Must run before any diagnose: it stores the controller, builds the three-thread pool and the
     * main socket, syncs tunnel work with the current Wi-Fi state and registers the network
     * listener.
     */
    fun init(callback: TaskController) {
        mGameDiagnoseCallback = callback
        val threadFactory = ThreadFactoryBuilder()
                .setNameFormat("diagnose-pool-%d").build()
        // A fixed three-thread pool with a queue of 1024; with AbortPolicy a full queue makes
        // execute throw RejectedExecutionException instead of blocking.
        mFixedThreadPool = ThreadPoolExecutor(FIXED_THREAD_SIZE, FIXED_THREAD_SIZE,
                0L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(1024),
                threadFactory, ThreadPoolExecutor.AbortPolicy())
        // One retry when the first socket is below 1; if both fail, startGameDiagDetail tries
        // again at the start of the next run.
        mFd = NetComm.getFd(500)
        if (mFd < 1) {
            mFd = NetComm.getFd(500)
        }
        NetTestManager.setTunnelWork(NetworkFlags.isWifiConnected(MnaContext.getAppContext()))
        // Once registered, the listener is not removed by any method here.
        NetworkChangeObserver.addListener(networkChangeListener)
    }

    /**
     * Entry point for one run; it replaces any active timer, loads the test length, starts the
     * countdown on the calling thread and prepares the probe on a background thread, where any
     * throw ends the run with -5.
     */
    fun startGameDiag(appId: String, clbLineSimpleInfo: ClbLineSimpleInfo?) {
        mAppId = appId
        // With no line info, stopGameDiag(-6) runs before the old timer is cancelled, so an active
        // previous run is graded with code -6; otherwise it only logs.
        if (clbLineSimpleInfo == null) {
            stopGameDiag(-6)
            return
        }
        // Cancelling an old timer here skips stopGameDiag, so the previous run's loop is never
        // graded.
        if (mGsvDiagnoseTimer != null) {
            mGsvDiagnoseTimer?.cancel()
            mGsvDiagnoseTimer = null
        }
        // Stored length in seconds, 20 by default, converted to ms and shared with the countdown
        // and the timeout budget.
        val diagTestTime = KeyValueStore.getInt("diagnoseTestTime", 20)
        LogHelper.logDebug("startGameDiagDetail diagTestTime:$diagTestTime,appId:$appId")
        MILLS_TEST_TIME = diagTestTime * 1000

        // Android's CountDownTimer delivers ticks through a Handler on the creating thread, so
        // this call needs a thread with a Looper, such as the main thread.
        mGsvDiagnoseTimer = DiagnoseCountdown(MILLS_TEST_TIME.toLong(), 1000L)
        mGsvDiagnoseTimer?.start()
        BackgroundExecutor.getInstance().runOnBackgroundThread {
            try {
                // Reset before every run; startGameDiagDetail sets it to true only when the
                // package filter is actually enabled.
                mIsUsePackageFilter = false
                startGameDiagDetail(0, 0, appId, true, clbLineSimpleInfo)
            } catch (t: Throwable) {
                LogHelper.logInfo("LRCConfig exception:" + t.message)
                stopGameDiag(-5)
            }
        }
    }
}
