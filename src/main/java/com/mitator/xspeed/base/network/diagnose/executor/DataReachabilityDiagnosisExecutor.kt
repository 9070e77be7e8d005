/*
 * Runs the data reachability check for one game as a flow of per-item results, at indices 0 to 5.
 * execute first looks up a speed test address with getSpeedIpPortFromConfig on the IO dispatcher.
 * It then sends every item in a running state and collects UDP speed test events, updating the
 * delay chart item as delays arrive. When the test stream ends, it sends either the final items
 * from emitResultItems or the error items from emitErrorItems, and closes the channel. The
 * running, error and result paths all place the same items at the same indices through the INDEX
 * constants and PingStatisticsHelper.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import android.text.TextUtils
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.network.diagnose.constants.DiagnoseDetailType
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.udp.DiagnoseEvent
import com.mitator.xspeed.base.network.diagnose.udp.UdpSpeedTestRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import unnamed.AccConfigManager
import unnamed.AppLogger
import unnamed.DiagnoseConfig
import unnamed.DiagnosisItem
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisStep
import unnamed.MathUtil
import unnamed.LossRateReport
import unnamed.SpeedIpPort

/**
 * 数据可达性诊断 Executor
 */
class DataReachabilityDiagnosisExecutor(private val gameID: String) : DiagnosisStep {

    companion object {
        private const val TAG = "DataReachabilityDiagnosisExecutor"

        /**
         * Created once when the companion is initialised, so every executor instance and every
         * item that carries it shares this one config.
         */
        private val diagnoseConfig: DiagnoseConfig = DiagnoseConfig.defaultConfig()

        /** 数据可达性检测 item 名称，与 [DataReachabilityDiagnosisExecutor.diagnosisItemNames] 中的 index 对应 */
        private const val ITEM_DELAY_CHART = "数据可达性测试" // index 0
        private const val ITEM_HIGH_DELAY_RATE = "高延迟比例" // index 1
        private const val ITEM_LOSS_RATE = "丢包率" // index 2
        private const val ITEM_MAX_DELAY = "最大延迟" // index 3
        private const val ITEM_MIN_DELAY = "最小延迟" // index 4
        private const val ITEM_DELAY_STD = "延迟标准差" // index 5

        /**
         * These indices must follow the order of diagnosisItemNames, because consumers place each
         * result by index.
         */
        private const val INDEX_DELAY_CHART = 0
        private const val INDEX_HIGH_DELAY_RATE = 1
        private const val INDEX_LOSS_RATE = 2
        private const val INDEX_MAX_DELAY = 3
        private const val INDEX_MIN_DELAY = 4
        private const val INDEX_DELAY_STD = 5

        /** 最大延迟标准: 150ms */
        private const val STD_MAX_DELAY = 150.0

        /** 延迟标准差标准: 50ms */
        private const val STD_MAX_DELAY_STD = 50.0
    }

    override val phase: DiagnosisPhase = DiagnosisPhase.DATA

    private val diagnosisItemNames: List<String> = listOf(
        ITEM_DELAY_CHART,
        ITEM_HIGH_DELAY_RATE,
        ITEM_LOSS_RATE,
        ITEM_MAX_DELAY,
        ITEM_MIN_DELAY,
        ITEM_DELAY_STD
    )

    /**
     * Six, taken from the name list, so adding a name changes the count the caller expects.
     */
    override val itemCount: Int = diagnosisItemNames.size

    override fun execute(): Flow<DiagnosisItemResult> = channelFlow {
        // The config lookup runs on the IO dispatcher so it stays off the flow's collecting
        // dispatcher; the rest of the flow continues where it was.
        val speedIpPort = withContext(Dispatchers.IO) {
            getSpeedIpPortFromConfig(gameID)
        }
        if (speedIpPort == null) {
            AppLogger.logTaggedError(TAG, "无法获取测速服务器配置，诊断失败")
            emitErrorItems(this, "无法获取测速服务器配置")
            // Closing and then awaiting close ends the channelFlow at once; without awaitClose the
            // builder would return with the channel already closed anyway, and this keeps the
            // early exit the same shape as the normal ending.
            close()
            awaitClose()
            return@channelFlow
        }

        val ip = speedIpPort.ip
        val port = speedIpPort.port
        AppLogger.logTaggedDebug(TAG, "开始数据可达性检测: speedIp=$ip, speedPort=$port")

        // The host:port text is attached to every item so the UI can show which endpoint was
        // tested.
        val pingIp = "$ip:$port"

        trySend(
            DiagnosisItemResult(
                index = INDEX_DELAY_CHART,
                item = DiagnosisItem(
                    name = ITEM_DELAY_CHART,
                    result = "检测中...",
                    status = DiagnosisItemStatus.RUNNING,
                    diagnoseDetailType = DiagnoseDetailType.PING_LINE,
                    pingData = emptyList(),
                    pingIp = pingIp,
                    diagnoseConfig = diagnoseConfig
                ),
                isRunning = true
            )
        )
        // Helper items are placed from index 1 upward (item i goes to 1 + i), and only the first
        // is renamed to the high-delay-rate name; the rest keep the names the helper gave them.
        PingStatisticsHelper.createRunningItems(diagnoseConfig).forEachIndexed { i, item ->
            val mappedItem = if (i == 0) item.copy(name = ITEM_HIGH_DELAY_RATE) else item
            val finalItem = mappedItem.copy(pingIp = pingIp)
            trySend(DiagnosisItemResult(index = INDEX_HIGH_DELAY_RATE + i, item = finalItem, isRunning = true))
        }
        // The standard deviation item is built here rather than by the helper, so it is sent on
        // its own at index 5.
        trySend(
            DiagnosisItemResult(
                index = INDEX_DELAY_STD,
                item = DiagnosisItem(
                    name = ITEM_DELAY_STD,
                    result = "检测中...",
                    status = DiagnosisItemStatus.RUNNING,
                    pingIp = pingIp
                ),
                isRunning = true
            )
        )

        // These are captured and changed inside the collect lambda, so they must be vars and lists
        // outside it.
        val delays = mutableListOf<Int>()
        var pingResult: LossRateReport? = null
        var errorMsg: String? = null

        // collect suspends until the UDP test flow completes, so nothing below runs until every
        // event has been handled.
        UdpSpeedTestRepository.startUdpSpeedTest(ip, port).collect { event ->
            when (event) {
                is DiagnoseEvent.Testing -> {
                    AppLogger.logTaggedDebug(TAG, "测速中: ${event.message}")
                }

                is DiagnoseEvent.OnDelay -> {
                    AppLogger.logTaggedDebug(TAG, "seq=${event.seq}, type=${event.type}, delay=${event.delay}ms")
                    // Only events with type 0 and a positive delay count toward the chart; others
                    // are just logged.
                    if (event.type == 0 && event.delay > 0) {
                        delays.add(event.delay)
                        // Each accepted delay re-sends the chart item with a running average, e.g.
                        // delays 120 and 80 give "2次, 平均100ms" after average() 100.0 is truncated
                        // by toInt.
                        trySend(
                            DiagnosisItemResult(
                                index = INDEX_DELAY_CHART,
                                item = DiagnosisItem(
                                    name = ITEM_DELAY_CHART,
                                    result = "检测中... (${delays.size}次, 平均${delays.average().toInt()}ms)",
                                    status = DiagnosisItemStatus.RUNNING,
                                    diagnoseDetailType = DiagnoseDetailType.PING_LINE,
                                    pingData = delays.toList(),
                                    pingIp = pingIp,
                                    diagnoseConfig = diagnoseConfig
                                ),
                                isRunning = true
                            )
                        )
                    }
                }

                is DiagnoseEvent.Completed -> {
                    // If several Completed events arrive, the last report wins.
                    pingResult = event.result
                    AppLogger.logTaggedDebug(TAG, "测速完成: $pingResult")
                }

                is DiagnoseEvent.Failed -> {
                    errorMsg = event.message
                    AppLogger.logTaggedError(TAG, "测速失败: code=${event.errorCode}, msg=${event.message}")
                }
            }
        }

        // A report takes precedence over any failure message; the !! is needed because a captured
        // var cannot be smart-cast.
        if (pingResult != null) {
            emitResultItems(this, ip, port, pingResult!!, delays)
        } else {
            // With neither a report nor a message, the generic failure text is used.
            emitErrorItems(this, errorMsg ?: "测速失败", pingIp)
        }
        close()
        awaitClose()
    }

    /** 以错误状态发送全部检测项 */
    private fun emitErrorItems(
        channel: ProducerScope<DiagnosisItemResult>,
        errorMessage: String,
        pingIp: String = ""
    ) {
        // The error path fills the same indices as the running path, so every running item is
        // replaced by a finished one.
        channel.trySend(
            DiagnosisItemResult(
                index = INDEX_DELAY_CHART,
                item = DiagnosisItem(
                    name = ITEM_DELAY_CHART,
                    result = errorMessage,
                    status = DiagnosisItemStatus.ERROR,
                    pingIp = pingIp
                ),
                isRunning = false
            )
        )
        PingStatisticsHelper.createErrorItems(diagnoseConfig, errorMessage).forEachIndexed { i, item ->
            val mappedItem = if (i == 0) item.copy(name = ITEM_HIGH_DELAY_RATE) else item
            val finalItem = mappedItem.copy(pingIp = pingIp)
            channel.trySend(DiagnosisItemResult(index = INDEX_HIGH_DELAY_RATE + i, item = finalItem, isRunning = false))
        }
        channel.trySend(
            DiagnosisItemResult(
                index = INDEX_DELAY_STD,
                item = DiagnosisItem(
                    name = ITEM_DELAY_STD,
                    result = errorMessage,
                    status = DiagnosisItemStatus.ERROR,
                    pingIp = pingIp
                ),
                isRunning = false
            )
        )
    }

    /** 根据平均延迟 ≤ 150ms 判定状态，并结构化填充 item 列表 */
    private fun emitResultItems(
        channel: ProducerScope<DiagnosisItemResult>,
        ip: String,
        port: Int,
        result: LossRateReport,
        delayChartData: List<Int>
    ) {
        // The boundary is inclusive: an average of 150.0 gives SUCCESS, while 150.01 gives
        // WARNING.
        val delayStatus = if (result.avgDelay <= STD_MAX_DELAY) DiagnosisItemStatus.SUCCESS else DiagnosisItemStatus.WARNING
        val pingIp = "$ip:$port"

        channel.trySend(
            DiagnosisItemResult(
                index = INDEX_DELAY_CHART,
                item = DiagnosisItem(
                    name = ITEM_DELAY_CHART,
                    result = "平均延迟 %.2f ms".format(result.avgDelay),
                    status = delayStatus,
                    diagnoseDetailType = DiagnoseDetailType.PING_LINE,
                    pingData = delayChartData,
                    pingIp = pingIp,
                    diagnoseConfig = diagnoseConfig
                ),
                isRunning = false
            )
        )

        // The report's losstime and downlosstime are multiplied by 100 before being passed as the
        // loss rate and high delay rate, so 0.05 becomes 5.0.
        val items = PingStatisticsHelper.calculateStatistics(
            pingDelays = delayChartData,
            lossRate = result.losstime * 100,
            highDelayRate = result.downlosstime * 100,
            config = diagnoseConfig
        )

        // Only the high delay rate item is renamed; the other statistic items keep the helper's
        // names and only gain pingIp.
        channel.trySend(
            DiagnosisItemResult(
                index = INDEX_HIGH_DELAY_RATE,
                item = items.highDelayRateItem.copy(name = ITEM_HIGH_DELAY_RATE, pingIp = pingIp),
                isRunning = false
            )
        )
        channel.trySend(
            DiagnosisItemResult(
                index = INDEX_LOSS_RATE,
                item = items.lossRateItem.copy(pingIp = pingIp),
                isRunning = false
            )
        )
        channel.trySend(
            DiagnosisItemResult(
                index = INDEX_MAX_DELAY,
                item = items.maxDelayItem.copy(pingIp = pingIp),
                isRunning = false
            )
        )
        channel.trySend(
            DiagnosisItemResult(
                index = INDEX_MIN_DELAY,
                item = items.minDelayItem.copy(pingIp = pingIp),
                isRunning = false
            )
        )

        // The same inclusive 50 boundary sets both the status and the label, e.g. waveDelay 50.0
        // shows "50.00 (稳定)" with SUCCESS.
        val delayStdStatus = if (result.waveDelay <= STD_MAX_DELAY_STD) DiagnosisItemStatus.SUCCESS else DiagnosisItemStatus.WARNING
        channel.trySend(
            DiagnosisItemResult(
                index = INDEX_DELAY_STD,
                item = DiagnosisItem(
                    name = ITEM_DELAY_STD,
                    result = "%.2f (${if (result.waveDelay <= STD_MAX_DELAY_STD) "稳定" else "波动较大"})".format(result.waveDelay),
                    status = delayStdStatus,
                    pingIp = pingIp
                ),
                isRunning = false
            )
        )
    }

    /**
     * 从 ACC 配置中获取测速目标 IP:Port
     */
    fun getSpeedIpPortFromConfig(appId: String): SpeedIpPort? {
        return try {
            // The string id is converted before the config fetch, while the line lookups below
            // still use the original string.
            val gameId = MathUtil.parseAppId(appId)
            val config = AccConfigManager.fetchConfig(gameId, 0, "0")
            // 触发线路配置解析
            AccLineParserHelper.getAccLineCfg(config, appId)

            // 优先从 Clb 线路获取
            val key = AccCountryLineManager.getUserSelectClbKey(appId, config.recommendClb)
            // A CLB address, when found, is returned before the plain config fields are checked.
            val clbResult = AccCountryLineManager.getClbSpeedIpPort(appId, key)
            if (clbResult != null) return clbResult

            // 回退到裸字段
            if (!TextUtils.isEmpty(config.speedIp) && config.speedPort > 0) {
                return SpeedIpPort(config.speedIp, config.speedPort)
            }
            null
        } catch (e: Exception) {
            // Any exception, including one from parsing or fetching, becomes null, which execute
            // reports as a missing speed test config.
            null
        }
    }
}
