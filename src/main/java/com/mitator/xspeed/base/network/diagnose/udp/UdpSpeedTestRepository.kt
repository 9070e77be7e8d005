/*
 * Runs one UDP loss and delay test through NetTestManager and exposes its progress as a cold Flow
 * of DiagnoseEvent produced on Dispatchers.IO. startUdpSpeedTest registers the loss callback and
 * diagnose listener, obtains a socket fd, builds an LrcConfig from the constants, PacketConfig and
 * the parsed KPL string, then blocks in startUdpLoop. When the loop returns, it tears down, closes
 * the fd, sends a final Completed or Failed event and closes the channel. stopUdpSpeedTest is the
 * shared teardown and runs up to three times per test.
 */
package com.mitator.xspeed.base.network.diagnose.udp

import com.mitator.xspeed.acc.config.KPLValue
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.talrolor.mnavpncomm.wrapper.VpnComm
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import unnamed.LossRateReport
import unnamed.PacketConfig
import unnamed.NetTestManager
import unnamed.NetworkChannelInfo
import unnamed.UdpSpeedHandlerImpl
import unnamed.LogHelper.logTaggedDebug

/** UDP 网络测速仓库，封装 NetTestManager 的调用逻辑 */
object UdpSpeedTestRepository {

    private const val TAG = "UdpSpeedTestRepository"

    /**
     * Parsed by KPLValue below; only its int5, float0, float1 and float2 values reach the config
     * thresholds.
     */
    private const val kplConfig = "1_1_0.9_15_1_150_20_1_-55_12_50_100_100_80_5_5_33_100_33_180_2.4.0_0.2_3"

    /**
     * Also subtracted, as milliseconds, from the timeout budget below.
     */
    private const val PACKET_SIZE = 1500

    /** 默认测试超时时间 */
    private const val DEFAULT_TIMEOUT_MS = 20000

    private const val SEND_INTERVAL_MS = 2000

    private const val DELAY_FACTOR = 0.6f

    private const val MAX_DELAY_SAMPLES = 30

    private const val FD_TIMEOUT_MS = 500

    /** 构建结果 */
    private fun buildResult(lossRate: NetTestManager.LossRateResult): LossRateReport {
        // Each report field takes the result field beside it, e.g. loss receives upSendCount and
        // downloss receives highDelayCount.
        return LossRateReport(
            loss = lossRate.upSendCount,
            losshigh = lossRate.lossSeqCount,
            losstime = lossRate.sendLossRate,
            downloss =  lossRate.highDelayCount,
            downlosstime = lossRate.highDelayRate,
            avgDelay =  lossRate.avgDelayAll,
            waveDelay =  lossRate.delayStdAll,
            jumpCount =  lossRate.jumpCount,
            jumpRate =  lossRate.jumpRate,
            totalTestTime =  lossRate.timeText,
        )
    }

    /**
     * 启动 UDP 测速
     * @param speedIp 测试服务器 IP
     * @param speedPort 测试服务器端口
     */
    fun startUdpSpeedTest(speedIp: String, speedPort: Int): Flow<DiagnoseEvent> = callbackFlow {
        val startTime = System.currentTimeMillis()
        // 设置回调
        NetTestManager.setLossCallback { seq, type, delay, sendCount ->
            trySend(
                DiagnoseEvent.OnDelay(
                    seq = seq, type = type, delay = delay, sendCount = sendCount
                )
            )
        }

        NetTestManager.setDiagnoseListener(object : NetTestManager.DiagnoseListener {
            override fun onProgress(prog: Int) {
                // Zero is ignored; any other value becomes a Failed event, but the flow keeps
                // running until the loop returns.
                if (prog != 0) {
                    // 启动诊断失败，发送错误事件
                    val failedEvent = DiagnoseEvent.Failed(
                        errorCode = prog, message = "Start diagnose failed"
                    )
                    // trySend drops the event instead of suspending the calling thread if the
                    // channel is full or closed.
                    trySend(failedEvent)
                }
            }

            override fun onLog(msg: String) {
                trySend(DiagnoseEvent.Testing(message = msg))
            }
        })

        val v: Int = (System.currentTimeMillis() - startTime).toInt()
        // v is only the time spent registering callbacks, normally under 500, so the budget is
        // 20000 - 1500 - 2000 - 500 = 16000 ms; a slower start subtracts v instead.
        val timeoutMs =
            DEFAULT_TIMEOUT_MS - PACKET_SIZE - SEND_INTERVAL_MS - if (v < FD_TIMEOUT_MS) FD_TIMEOUT_MS else v
        // 获取网络信息
        val networkInfo = NetworkChannelInfo.fromContext(MnaContext.appContext)
        val kplVal = KPLValue(kplConfig)


        // 获取 FD
        var fd = NetComm.getFd(FD_TIMEOUT_MS)
        // A value below 1 counts as failure; after one retry the fd is used as is, even if it is
        // still invalid.
        if (fd < 1) {
            // 第一次失败，重试一次
            fd = NetComm.getFd(FD_TIMEOUT_MS)
        }

        // 构建配置
        val config = NetTestManager.LrcConfig().apply {
            sockfd = fd
            puship = speedIp
            pushport = speedPort
            speedip = speedIp
            speedport = speedPort
            sendInterval = PacketConfig.getSendInterval()
            sendLen = PacketConfig.getSendLen()
            recvLen = PacketConfig.getRecvLen()
            pushLen = PacketConfig.getPushLen()
            pushIntv = PacketConfig.getPushInterval()
            svrTimerPostpone = DELAY_FACTOR
            negSingleTimeoutMills = 1500
            waitingMills = SEND_INTERVAL_MS
            timeoutMills = timeoutMs
            // With the 16000 ms budget and a push interval of 100, this is 16000 / 100.6 ≈ 159.04,
            // truncated to 159; an interval of 0 falls back to 30 pushes.
            pushTimes = if (PacketConfig.getPushInterval() == 0) 30 else (timeoutMs / (PacketConfig.getPushInterval() + DELAY_FACTOR)).toInt()
            highDelayStd = kplVal.getInt5()
            upLossRateMaxStd = kplVal.getFloat0().toDouble()
            upHighDelayRateMaxStd = kplVal.getFloat1().toDouble()
            // Uses the same KPL value as the primary high-delay threshold.
            upViceHighDelayRateMaxStd = kplVal.getFloat1().toDouble()
            pushLossRateMaxStd = kplVal.getFloat2().toDouble()
            bindNetType = 0
            // Appending the current time makes the hashed key differ on each run for the same
            // device.
            clientkey = (MnaContext.deviceId + System.currentTimeMillis()).hashCode()
            originDtType = networkInfo.networkType
        }

        logTaggedDebug(TAG,"startUdpSpeedTest: $config")
        // 设置回调
        VpnComm.setUdpSpeedHandler(UdpSpeedHandlerImpl())

        // 收集方取消时停止阻塞的测试循环
        val cancelWatcher = launch(start = CoroutineStart.UNDISPATCHED) {
            // UNDISPATCHED puts this coroutine into awaitCancellation before startUdpLoop blocks
            // the producer, so a collector cancel reaches the finally and stops the blocking loop.
            try {
                awaitCancellation()
            } finally {
                stopUdpSpeedTest()
            }
        }

        // 启动测试
        val r = NetTestManager.startUdpLoop(config)
        // Cancelling the watcher also runs its finally, so stopUdpSpeedTest is called here once
        // already.
        cancelWatcher.cancel()
        logTaggedDebug(TAG,"startUdpLoop result: $r")

        // 清理
        stopUdpSpeedTest()
        // Only a positive fd is closed.
        if (fd > 0) {
            NetComm.closeFd(fd)
            logTaggedDebug(TAG,"closeFd: $fd")
        }

        // 返回结果
        if (r == 0) {
            // Read after the loop has been stopped; a null result is reported as error -1.
            val result = NetTestManager.getLossRate()
            logTaggedDebug(TAG,"stopUdpSpeedTest: $result")
            if (result != null) {
                trySend(DiagnoseEvent.Completed(buildResult(result)))
            } else {
                trySend(
                    DiagnoseEvent.Failed(
                        errorCode = -1, message = "Failed to get loss rate"
                    )
                )
            }
        } else {
            // The loop's nonzero return code becomes the event's error code.
            trySend(
                DiagnoseEvent.Failed(
                    errorCode = r, message = "UDP loop failed with code: $r"
                )
            )
        }
        // callbackFlow still requires awaitClose after close(); here it returns at once and runs
        // teardown again.
        close()
        // 通道关闭时清理
        awaitClose {
            stopUdpSpeedTest()
        }
    }.flowOn(Dispatchers.IO)

    /** 停止 UDP 测速 */
    fun stopUdpSpeedTest() {
        logTaggedDebug(TAG,"stopUdpSpeedTest")
        // The loop is stopped before the callbacks are detached.
        NetTestManager.stopUdpLoop()
        NetTestManager.setLossCallback(null)
        NetTestManager.setDiagnoseListener(null)
    }
}
