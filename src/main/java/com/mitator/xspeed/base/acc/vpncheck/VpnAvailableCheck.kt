/*
 * Decides, once acceleration is running for one specific app, whether to stop acceleration because
 * the VPN tunnel carries no traffic. startCheck moves the work to a background thread. There
 * runCheck reads an underscore-separated config, resets the shared counters, schedules
 * startDelayTask after the configured interval and then runs the probe loop on the same thread.
 * The probe loop and the delayed task share gtThresholdCount and reportSpeedDelay under the
 * object's lock, so the delayed task sees only the probes finished by the time it fires. The
 * delayed task combines the flow counters with the probe count, always reports, and may call
 * stopAcc.
 */
package com.mitator.xspeed.base.acc.vpncheck

import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.talrolor.mnavpncomm.wrapper.VpnComm
import unnamed.AccConfigManager
import unnamed.AccReporter
import unnamed.BackgroundExecutor
import unnamed.GameReporter
import unnamed.IpAddressUtils
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.AccState as MnaAccelerateEnv
import unnamed.NetworkInfoProvider
import unnamed.TaskScheduler
import unnamed.getOrDefault
import unnamed.toIntSafe

object VpnAvailableCheck {

    private const val TAG = "VpnAvailableCheck:::"
    private const val SPEED_CONTENT = "VpnAvailableCheck"
    /**
     * Number of probes in the current run whose smaller delay reached the threshold; the probe
     * loop writes it and the delayed task reads it, so it is only touched under the object's lock.
     */
    private var gtThresholdCount = 0
    /**
     * Per-probe delays as main_aux pairs each followed by a comma, e.g. 50_200,80_90, and sent
     * unchanged in the status report; cleared at the start of each run.
     */
    private var reportSpeedDelay = StringBuilder()

    private fun runCheck() {
        if (!MnaAccelerateEnv.isAccelerating()) {LogHelper.logWarning("$TAG not acc");return}
        val currentAccAppInfo = AccelerateManager.currentAccAppInfo
        // The check goes on only for the one app id compared here; any other app, or no current
        // app, ends it.
        if (currentAccAppInfo?.appId != "1104466820") {LogHelper.logWarning("$TAG not wz");return}

        // Fields in order are interval ms, probe count, probe timeout, delay threshold, threshold
        // count and close condition; each index passes its own fallback to getOrDefault, equal to
        // the matching part of this default string.
        val config = KeyValueStore.getString("VpnAvailableCheckConfig", "3000_5_500_500_5_1")
        // timeInterval(第一个参数)，延迟timeInterval后在线程中跑任务回调检查VPN现有流速，根据流速决定是否关VPN。
        val timeInterval = (config!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrDefault(0, "3000")).toIntSafe()
        if (timeInterval <= 0) {LogHelper.logWarning("$TAG timeInterval <= 0");return}

        // Reset before scheduling so counts from an earlier run cannot reach this run's decision.
        synchronized(this) {
            gtThresholdCount = 0
            reportSpeedDelay.clear()
        }
        val speedCount = (config.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrDefault(1, "5")).toIntSafe() // 5 //每次发包次数
        val speedTimeOut = (config.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrDefault(2, "500")).toIntSafe() //500 //每次发包超时
        val speedThreshold = (config.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrDefault(3, "500")).toIntSafe() //500 //延迟阈值，达到该值的发包计入次数
        val thresholdCount = (config.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrDefault(4, "5")).toIntSafe() // 5 //发包中延迟超阈值次数达到这个值，参与关VPN判断
        val closeVpnCondition = (config.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrDefault(5, "1")).toIntSafe() // 1 //条件，详见isNeedCloseVpn
        LogHelper.logWarning("$TAG startCheck speedCount:$speedCount,speedTimeOut:$speedTimeOut,speedThreshold:$speedThreshold," +
                "thresholdCount:$thresholdCount,closeVpnCondition:$closeVpnCondition")

        // With the defaults, if each probe is bounded by its 500 ms timeout, 5 probes take about
        // 2500 ms and finish before the 3000 ms delay; a larger count or timeout lets the task
        // fire mid-loop and decide on a partial count.
        TaskScheduler().schedule({
            startDelayTask(thresholdCount, closeVpnCondition, config)
        },timeInterval.toLong())

        // Runs on the current background thread right after scheduling, so the probes use up the
        // waiting interval.
        getTwoDelaysGtThresholdCount(speedCount, speedThreshold, speedTimeOut)

    }
    /**
     * Reads the UDP and TCP received-flow counters from the VPN layer and takes one snapshot of
     * the probe results. It chooses per closeVpnCondition, always sends the report, and stops
     * acceleration only when the chosen condition holds.
     */
    private fun startDelayTask(thresholdCount: Int, closeVpnCondition: Int, config: String) {
        val udpRecvCount = VpnComm.getFlowStat(2, 2001)
        val tcpRecvCount = VpnComm.getFlowStat(4, 2001)
        // Both values are read in one locked block so the count and the delay string describe the
        // same set of probes.
        val (gtCountSnapshot, speedDelaySnapshot) = synchronized(this) { gtThresholdCount to reportSpeedDelay.toString() }
        LogHelper.logWarning("$TAG startDelayTask gtThresholdCount:$gtCountSnapshot,udpRecvCount:$udpRecvCount,tcpRecvCount:$tcpRecvCount")
        val isUdpZeroFlow = udpRecvCount <= 0 //udp无流速
        val isTcpZeroFlow = tcpRecvCount <= 0 //tcp无流速
        val isGtThresholdCount = gtCountSnapshot >= thresholdCount //发包中延迟超阈值次数达到这个值
        // Example with condition 1: no UDP flow, no TCP flow and 5 slow probes against a threshold
        // count of 5 gives true, while any flow on either protocol gives false; 0 and unknown
        // codes never close.
        val isNeedCloseVpn =
            when (closeVpnCondition) {
                0 -> false
                1 -> isUdpZeroFlow && isTcpZeroFlow && isGtThresholdCount
                2 -> isUdpZeroFlow && isTcpZeroFlow
                3 -> isUdpZeroFlow
                4 -> isTcpZeroFlow
                else -> false
            }
        val reportBasic = AccReporter.getWifiAndDataNetInfo()
        val reportIsNeedCloseVpn = if(isNeedCloseVpn) 1 else 0
        // Joins the first two network-info entries with ';' and pairs the third with the cell info
        // using '_'.
        val reportBasicNet = reportBasic[0] + ";" + reportBasic[1]
        val reportBasicSig = reportBasic[2] + "_" + NetworkInfoProvider.getCellInfo()
        val reportTcpUdpFlow = AccelerateManager.getCurrentFinalAccMode()
        GameReporter.reportCheckVpnStatus(reportIsNeedCloseVpn.toString(), reportBasicNet, reportBasicSig, config, reportTcpUdpFlow.toString(), udpRecvCount.toString(), tcpRecvCount.toString(), speedDelaySnapshot)

        LogHelper.logWarning("$TAG isNeedCloseVpn:$isNeedCloseVpn")
        if (isNeedCloseVpn) {
            LogHelper.logWarning("stopAcc isNeedCloseVpn")
            AccelerateManager.stopAcc(MnaContext.context, null, "VPN可用性检测")
        }
    }

    // getTwoDelaysGtThresholdCount，发包检测，详解：
    // for循环发包
    // for循环中，某次发包的延迟达到设置的阈值，计数器+1
    // 最终返回计数器
    private fun getTwoDelaysGtThresholdCount(speedCount: Int, speedThreshold: Int, speedTimeOut: Int): Int{
        LogHelper.logWarning("$TAG getTwoDelaysGtThresholdCount start")

        var gtCount = 0
        // A negative descriptor ends probing with 0 before any shared state changes, so the
        // delayed task then sees a count of 0 and an empty delay string.
        val fd: Int = NetComm.getFd(100)
        LogHelper.logWarning("$TAG getTwoDelaysGtThresholdCount getFd end fd:$fd")
        if(fd < 0){return 0}

        val gameInfo = AccConfigManager.getCurrentConfig()
        val speedIp = gameInfo.speedIp
        val speedPort: Int = gameInfo.speedPort

        // The target comes from the current acceleration config; each probe sends its zero-based
        // index as the sequence number.
        val ipNum = IpAddressUtils.ipToInt(speedIp)
        LogHelper.logWarning("$TAG getTwoDelaysGtThresholdCount speedIp:$speedIp,speedPort:$speedPort")
        for (i in 1..speedCount) {
            LogHelper.logWarning("$TAG getTwoDelaysGtThresholdCount seq:${i-1}")
            var delay = NetComm.getTwoDelays(fd, ipNum, speedPort, i-1, SPEED_CONTENT, speedTimeOut) // 非负时低16位是主链路延迟，高16位是副链路延迟
            LogHelper.logWarning("$TAG getTwoDelaysGtThresholdCount seq:${i-1},delay:$delay")
            var delayGame = delay
            var delayRedbull = delay
            // For a negative result both halves keep the raw negative value, so the final delay
            // stays negative and counts only if speedThreshold is not above it.
            if(delay >= 0){
                delayGame = delay and 0xffff   // 取低2字节，游戏链路延迟
                delayRedbull = (delay shr 16) and 0xffff   // 取高2字节，红牛链路延迟
            }
            // Example: 0x00C80032 splits into main 50 and aux 200, so the final delay is 50 and
            // with threshold 500 it is not counted; a probe counts only when both links reach the
            // threshold.
            delay = delayGame.coerceAtMost(delayRedbull)
            LogHelper.logWarning("$TAG getTwoDelaysGtThresholdCount mainDelay:$delayGame,auxDelay:$delayRedbull,finalDelay:$delay")
            if(delay >= speedThreshold){
                // The local count becomes the return value; the shared count is what the delayed
                // task reads.
                gtCount++
                synchronized(this) { gtThresholdCount++ }
            }
            synchronized(this) {
                reportSpeedDelay.append("${delayGame}_${delayRedbull}")
                reportSpeedDelay.append(",")
            }
        }
        if(fd > 0){
            NetComm.closeFd(fd) //释放socket
        }
        return gtCount
    }

    /**
     * Public entry point; it moves the whole check, including the blocking probes, off the
     * caller's thread.
     */
    fun startCheck() {
        BackgroundExecutor.get().execute { runCheck() }
    }

}
