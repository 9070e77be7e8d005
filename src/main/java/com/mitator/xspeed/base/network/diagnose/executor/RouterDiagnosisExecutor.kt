/*
 * Runs the router phase of a network diagnosis as a flow of results for seven numbered items,
 * indexes 0 to 6. It reads the current Wi-Fi info and gateway IP once, and ends after marking
 * every item as an error when no gateway IP is found. Otherwise it first emits a running
 * placeholder for each item, then collects ping events. Each single ping refreshes the live
 * latency item. The summary ping result sets the final latency verdict, the four statistics items,
 * the signal rating and the channel chart. Each index can be emitted several times, and isRunning
 * false marks its settled value; the work runs on Dispatchers.Default.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import com.mitator.xspeed.base.network.diagnose.constants.DiagnoseDetailType
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.router.WifiScanResultRepository
import com.mitator.xspeed.base.network.diagnose.util.PingUtils
import com.mitator.xspeed.base.network.diagnose.wifiinfo.WifiInfoRepository
import com.mitator.xspeed.core.MnaContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.ChannelChartData
import unnamed.DiagnoseConfig
import unnamed.DiagnosisItem
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisStep
import unnamed.PingRunner
import unnamed.StringHelper

/**
 * 路由检测执行器
 * 实现 DiagnosisStep 接口，合并 Ping 与信号诊断
 *
 * 检测项目（7 项）：
 * 1. Ping 延迟测试（实时展示 + 汇总）
 * 2. 高延迟率
 * 3. 丢包率
 * 4. 最大延迟
 * 5. 最小延迟
 * 6. 信号质量评分（RSSI/SNR/WiFi标准）
 * 7. 频谱分析（信道图谱）
 *
 */
class RouterDiagnosisExecutor : DiagnosisStep {

    companion object {
        /**
         * Created once in the companion and shared by every instance; its standardDelay and
         * errorDelay values set the latency verdict, and it is also passed to PingStatisticsHelper
         * and attached to the ping items.
         */
        private val diagnoseConfig: DiagnoseConfig = DiagnoseConfig.defaultConfig()

        // 索引常量
        private const val INDEX_AVG_DELAY = 0
        /**
         * Indexes 1 to 4 are also reached by position in the helper lists (index + 1), so that
         * list order must line up with these constants.
         */
        private const val INDEX_HIGH_DELAY_RATE = 1
        private const val INDEX_LOSS_RATE = 2
        private const val INDEX_MAX_DELAY = 3
        private const val INDEX_MIN_DELAY = 4
        private const val INDEX_SIGNAL_RATING = 5
        private const val INDEX_CHANNEL_CHART = 6
    }

    /**
     * Seven items are declared here, matching the constants 0 to 6 that every emit path uses.
     */
    override val phase = DiagnosisPhase.ROUTER
    override val itemCount = 7

    /**
     * 发出所有项目错误
     */
    private suspend fun FlowCollector<DiagnosisItemResult>.emitAllItemsError(reason: String) {
        // 1. Ping 延迟测试
        emit(
            DiagnosisItemResult(
                index = INDEX_AVG_DELAY,
                item = DiagnosisItem(
                    name = "Ping 延迟测试",
                    status = DiagnosisItemStatus.ERROR,
                    result = reason,
                ),
                isRunning = false,
            )
        )

        // 2-5. 汇总数据项
        val errorItems = PingStatisticsHelper.createErrorItems(diagnoseConfig, reason)
        // Position 0 of the helper list lands on index 1; a four-item list fills indexes 1 to 4,
        // between the ping item and the signal item.
        errorItems.forEachIndexed { index, item ->
            emit(
                DiagnosisItemResult(
                    index = index + 1,
                    item = item,
                    isRunning = false,
                )
            )
        }

        // 6. 信号质量评分
        emit(
            DiagnosisItemResult(
                index = INDEX_SIGNAL_RATING,
                item = DiagnosisItem(
                    name = "信号质量评分",
                    status = DiagnosisItemStatus.ERROR,
                    result = reason,
                ),
                isRunning = false,
            )
        )

        // 7. 信道图谱
        emit(
            DiagnosisItemResult(
                index = INDEX_CHANNEL_CHART,
                item = DiagnosisItem(
                    name = "信道图谱",
                    status = DiagnosisItemStatus.ERROR,
                    result = reason,
                    diagnoseDetailType = DiagnoseDetailType.CHANNEL_CHART,
                ),
                isRunning = false,
            )
        )
    }

    /**
     * 发出所有项目进行中状态
     */
    private suspend fun FlowCollector<DiagnosisItemResult>.emitAllItemsRunning(gatewayIp: String) {
        // 1. Ping 延迟测试（带 Ping 图表）
        emit(
            DiagnosisItemResult(
                index = INDEX_AVG_DELAY,
                item = DiagnosisItem(
                    name = "Ping 延迟测试",
                    status = DiagnosisItemStatus.RUNNING,
                    result = "检测中... (${gatewayIp})",
                    diagnoseDetailType = DiagnoseDetailType.PING,
                    diagnoseConfig = diagnoseConfig
                ),
                isRunning = true,
            )
        )

        // 2-5. 汇总数据项（进行中状态）
        val runningItems = PingStatisticsHelper.createRunningItems(diagnoseConfig)
        // Same offset as in the error path: list position n is emitted at index n + 1.
        runningItems.forEachIndexed { index, item ->
            emit(
                DiagnosisItemResult(
                    index = index + 1,
                    item = item,
                    isRunning = true,
                )
            )
        }

        // 6. 信号质量评分（进行中状态）
        emit(
            DiagnosisItemResult(
                index = INDEX_SIGNAL_RATING,
                item = DiagnosisItem(
                    name = "信号质量评分",
                    status = DiagnosisItemStatus.RUNNING,
                    result = "检测中...",
                ),
                isRunning = true,
            )
        )

        // 7. 信道图谱（进行中状态）
        emit(
            DiagnosisItemResult(
                index = INDEX_CHANNEL_CHART,
                item = DiagnosisItem(
                    name = "信道图谱",
                    status = DiagnosisItemStatus.RUNNING,
                    result = "扫描中...",
                    diagnoseDetailType = DiagnoseDetailType.CHANNEL_CHART,
                ),
                isRunning = true,
            )
        )
    }

    /**
     * The flow is cold, so the gateway lookup and the whole ping run start again for each
     * collector.
     */
    override fun execute(): Flow<DiagnosisItemResult> = flow {
        // Wi-Fi info is read once here; the signal and channel items use this snapshot even though
        // they are emitted only after the ping finishes.
        val wifiInfo = WifiInfoRepository.getCurrentWifiInfo()
        // A null gateway becomes an empty string, so one isEmpty check covers both the missing and
        // the blank case.
        val gatewayIp = StringHelper.getGatewayIp(MnaContext.appContext) ?: ""
        val frequencyBand = wifiInfo.band

        // 1. 检查前置条件
        if (gatewayIp.isEmpty()) {
            // All seven indexes get ERROR with the same reason, so no item is left showing as
            // running before the flow returns.
            emitAllItemsError("未连接WiFi")
            return@flow
        }

        // 收集 Ping 数据
        val pingDelays = mutableListOf<Int>()

        // Placeholders go out before pinging so every index already has a running row while
        // results come in.
        emitAllItemsRunning(gatewayIp)

        // 2. Ping 延迟测试
        PingRunner.ping()
            .collect { event ->
                when (event) {
                    is PingUtils.PingEvent.OnPingTime -> {
                        // The delay comes from the single-ping event; the final average comes from
                        // the summary result instead.
                        val delay = event.pingTimeInfo.delayMills
                        // Negative delays are left out of the list, so they count toward neither
                        // the live average nor the chart data.
                        if (delay >= 0) {
                            // pingDelays is appended as events arrive and is later passed whole to
                            // calculateStatistics.
                            pingDelays.add(delay)
                        }

                        // 发射进行中状态，包含实时 Ping 数据
                        if (pingDelays.isNotEmpty()) {
                            // The average is truncated, not rounded: delays 10, 20 and 25 average
                            // 18.33 and show as 18 ms.
                            val tempAvgDelay = pingDelays.average().toInt()
                            // Each valid ping re-emits index 0 with a fresh toList copy, so the
                            // list already sent does not change as later delays are added.
                            emit(
                                DiagnosisItemResult(
                                    index = INDEX_AVG_DELAY,
                                    item = DiagnosisItem(
                                        name = "Ping 延迟测试",
                                        status = DiagnosisItemStatus.RUNNING,
                                        result = "检测中... (${pingDelays.size}次, ${tempAvgDelay}ms)",
                                        diagnoseDetailType = DiagnoseDetailType.PING,
                                        pingData = pingDelays.toList(),
                                        pingIp = gatewayIp,
                                        diagnoseConfig = diagnoseConfig
                                    ),
                                    isRunning = true,
                                )
                            )
                        }
                    }

                    is PingUtils.PingEvent.OnPingResult -> {
                        // The summary result marks the end of the run; every remaining final item
                        // is emitted inside this branch.
                        val pingResult = event.pingResult
                        val avgDelay = pingResult.avg
                        // The loss rate is taken from the summary result rather than counted from
                        // pingDelays.
                        val packetLossRate = pingResult.lossRate.toDouble()
                        // The value passed to the statistics helper as jitter is the result's
                        // averageRate.
                        val jitter = pingResult.averageRate.toDouble()

                        // 判定延迟状态：使用配置阈值
                        val avgDelayStatus = when {
                            // The error threshold is checked first so the larger breach wins; with
                            // standardDelay 50 and errorDelay 100, an average of 80 gives WARNING
                            // and 120 gives ERROR.
                            avgDelay > diagnoseConfig.errorDelay -> DiagnosisItemStatus.ERROR
                            // Both comparisons are strict, so an average exactly equal to
                            // standardDelay still counts as SUCCESS.
                            avgDelay > diagnoseConfig.standardDelay -> DiagnosisItemStatus.WARNING
                            else -> DiagnosisItemStatus.SUCCESS
                        }

                        // Step 1: 发射延迟测试结果（最终结果）
                        emit(
                            DiagnosisItemResult(
                                index = INDEX_AVG_DELAY,
                                item = DiagnosisItem(
                                    name = "Ping 延迟测试",
                                    status = avgDelayStatus,
                                    result = "平均：$avgDelay ms (标准≤${diagnoseConfig.standardDelay} ms)",
                                    diagnoseDetailType = DiagnoseDetailType.PING,
                                    pingData = pingDelays.toList(),
                                    pingIp = gatewayIp,
                                    diagnoseConfig = diagnoseConfig
                                ),
                                isRunning = false,
                            )
                        )

                        // Step 2: 计算统计项目
                        val statistics = PingStatisticsHelper.calculateStatistics(
                            pingDelays,
                            jitter,
                            packetLossRate,
                            diagnoseConfig
                        )

                        // Step 3: 发射计算出的统计项目
                        emit(DiagnosisItemResult(index = INDEX_HIGH_DELAY_RATE, item = statistics.highDelayRateItem, isRunning = false))
                        // The final statistics go out in index order, 1 through 4, after the
                        // latency item is settled.
                        emit(DiagnosisItemResult(index = INDEX_LOSS_RATE, item = statistics.lossRateItem, isRunning = false))
                        emit(DiagnosisItemResult(index = INDEX_MAX_DELAY, item = statistics.maxDelayItem, isRunning = false))
                        emit(DiagnosisItemResult(index = INDEX_MIN_DELAY, item = statistics.minDelayItem, isRunning = false))

                        // 4. 信号质量评分
                        val rssi = wifiInfo.rssi
                        // SNR, star rating and standard all come from the same Wi-Fi snapshot
                        // taken before the ping.
                        val snr = wifiInfo.snr()
                        val starRating = wifiInfo.starRating()
                        val standard = wifiInfo.standard()

                        // An RSSI of 0 is treated as having no reading, and the text then shows no
                        // dBm, SNR or star values.
                        val signalDesc = if (rssi != 0) {
                            "信号: ${rssi}dBm | SNR: ${snr}dB | ${starRating}星(${standard})"
                        } else {
                            "未获取到信号信息"
                        }

                        // 使用星级评分判定状态
                        val signalStatus = when {
                            // The RSSI check runs before the star checks, so a missing reading
                            // gives WARNING whatever the star rating is.
                            rssi == 0 -> DiagnosisItemStatus.WARNING
                            // Stars map to status as follows: 4 or more gives SUCCESS, exactly 3
                            // gives WARNING, and anything lower gives ERROR.
                            starRating >= 4 -> DiagnosisItemStatus.SUCCESS
                            starRating >= 3 -> DiagnosisItemStatus.WARNING
                            else -> DiagnosisItemStatus.ERROR
                        }

                        // The signal item is emitted only here, so it stays in its running state
                        // until the summary ping result arrives.
                        emit(
                            DiagnosisItemResult(
                                index = INDEX_SIGNAL_RATING,
                                item = DiagnosisItem(
                                    name = "信号质量评分",
                                    status = signalStatus,
                                    result = signalDesc,
                                ),
                                isRunning = false,
                            )
                        )

                        // 5. 信道图谱（频谱分析）
                        val currentBssid = wifiInfo.bssid
                        // The SSID is lowercased only for the "unknown ssid" check. The chart data
                        // still receives the original wifiInfo.ssid.
                        val currentSsid = wifiInfo.ssid.lowercase()

                        // 检测 SSID 是否可用
                        val ssidAvailable = !currentSsid.contains("unknown ssid")

                        // When the lowercased SSID contains "unknown ssid", no scan is attempted
                        // and the else branch emits a WARNING whose text asks for location
                        // permission.
                        if (ssidAvailable) {
                            // Any exception from the scan repository becomes an ERROR chart item
                            // carrying the exception message, and the flow goes on instead of
                            // failing.
                            try {
                                // 使用 Repository 获取扫描数据
                                val frequencyWifiSsidGroupMap =
                                    WifiScanResultRepository.getFrequencyWifiSsidGroupMap(
                                        MnaContext.appContext,
                                        currentBssid
                                    )
                                // The band list is fetched after the group map and passed into the
                                // chart data next to the current band from the Wi-Fi snapshot.
                                val frequencyBandList =
                                    WifiScanResultRepository.getFrequencyBandList()
                                val channel = wifiInfo.channel
                                // Counts the interference on the current channel from the scanned
                                // group map, which is built from the current BSSID.
                                val channelCount = WifiScanResultRepository.getChannelInterferenceCount(frequencyWifiSsidGroupMap, channel)

                                // 信道状态判定：使用固定阈值 > 3（中等干扰）和 > 5（严重干扰）
                            val frequencyBandStatus = when {
                                // Thresholds are strict: 3 interferers give SUCCESS, 4 or 5 give
                                // WARNING, and 6 or more give ERROR.
                                channelCount > 5 -> DiagnosisItemStatus.ERROR
                                channelCount > 3 -> DiagnosisItemStatus.WARNING
                                else -> DiagnosisItemStatus.SUCCESS
                            }

                                // The chart data carries the original-case SSID; only the
                                // availability check used the lowercased copy.
                                emit(
                                    DiagnosisItemResult(
                                        index = INDEX_CHANNEL_CHART,
                                        item = DiagnosisItem(
                                            name = "信道图谱",
                                            status = frequencyBandStatus,
                                            result = "当前信道：${channel}，干扰源：${channelCount} 个",
                                            diagnoseDetailType = DiagnoseDetailType.CHANNEL_CHART,
                                            channelChartData = ChannelChartData(
                                                currentFrequencyBand = frequencyBand,
                                                frequencyBandList = frequencyBandList,
                                                frequencyWifiSsidGroupMap = frequencyWifiSsidGroupMap,
                                                currentBssid = currentBssid,
                                                currentSsid = wifiInfo.ssid,
                                            ),
                                        ),
                                        isRunning = false,
                                    )
                                )
                            } catch (e: Exception) {
                                // This emits at the same index as the success path, so the chart
                                // row always settles on exactly one final result.
                                emit(
                                    DiagnosisItemResult(
                                        index = INDEX_CHANNEL_CHART,
                                        item = DiagnosisItem(
                                            name = "信道图谱",
                                            status = DiagnosisItemStatus.ERROR,
                                            result = "扫描失败: ${e.message}",
                                            diagnoseDetailType = DiagnoseDetailType.CHANNEL_CHART,
                                        ),
                                        isRunning = false,
                                    )
                                )
                            }
                        } else {
                            // SSID 不可用，显示占位图表
                            emit(
                                DiagnosisItemResult(
                                    index = INDEX_CHANNEL_CHART,
                                    item = DiagnosisItem(
                                        name = "信道图谱",
                                        status = DiagnosisItemStatus.WARNING,
                                        result = "需要位置权限",
                                        diagnoseDetailType = DiagnoseDetailType.CHANNEL_CHART,
                                    ),
                                    isRunning = false,
                                )
                            )
                        }
                    }
                }
            }
    }.flowOn(Dispatchers.Default)
}
