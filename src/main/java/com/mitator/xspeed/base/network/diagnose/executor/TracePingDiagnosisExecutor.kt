/*
 * Runs a two-round network diagnosis against targetHost and reports it as a cold flow of row
 * updates keyed by index 0 to 6. It first emits a running Trace row. It then collects events from
 * TraceRouteRepository.traceRouteAndPing and turns each event into one or more DiagnosisItemResult
 * emissions. Trace hops gather in a local list until the trace completes; loop detection then
 * runs, the trace and loop rows are finalized, and the ping rows are set to running. Ping samples
 * gather per event, and a final result or a failure event closes the ping row and the statistics
 * rows from index 3 upward.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import com.mitator.xspeed.base.network.diagnose.constants.DiagnoseDetailType
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.traceping.DiagnoseEvent
import com.mitator.xspeed.base.network.diagnose.traceping.TraceRouteRepository
import com.mitator.xspeed.base.network.diagnose.traceping.TraceStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.DiagnoseConfig
import unnamed.DiagnosisItem
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisStep
import unnamed.TraceHop

/**
 * Trace路由与Ping延迟诊断执行器
 * - 第一轮：TraceRoute路由诊断，返回路由跳数、路由环路检测及路由路径数据
 * - 第二轮：连续Ping测试及延迟统计
 * 路由中同一IP出现3次及以上视为路由走环路
 */
class TracePingDiagnosisExecutor(
    private val targetHost: String
) : DiagnosisStep {

    override val phase: DiagnosisPhase = DiagnosisPhase.TRACE_PING

    // 循环检测（第一轮执行完成后更新）
    var isLoopDetected: Boolean = false
        /**
         * Written only while an OnTraceComplete event is handled, so it stays false until a trace
         * finishes. execute() does not reset it, so it keeps the value from the most recent
         * completed trace on this instance.
         */
        private set

    /**
     * The STEP_* values are the fixed row indexes used in emissions. The same index is emitted
     * more than once as a row moves from running to its final state, so the indexes must stay
     * unique per row.
     */
    companion object {
        // 第一轮：Trace路由测试（2项）
        private const val STEP_INIT = 0          // Trace运行中/完成
        private const val STEP_FIRST = 1         // 路由环路检测结果

        // 第二轮：Ping延迟测试（5项）
        private const val STEP_SECOND = 2        // Ping运行中/成功/失败
        private const val STEP_THIRD = 3         // 高延迟率
        private const val STEP_FOURTH = 4        // 丢包率
        private const val STEP_FIFTH = 5         // 最大延迟
        private const val STEP_SIXTH = 6         // 最小延迟

        private const val ITEM_PING = 2          // Ping 位置
        private const val ITEM_PING_STATS = 3    // Ping 统计位置

        /** 诊断标准配置 */
        private val config = DiagnoseConfig.defaultConfig()
    }

    /** 总明细项数量 */
    override val itemCount: Int = 7

    /**
     * Each collection of the returned flow starts a new trace with fresh traceHops and pingDelays
     * lists, so runs never share hop or sample state.
     */
    override fun execute(): Flow<DiagnosisItemResult> = flow {
        // === Trace 状态变量 ===
        val traceHops = mutableListOf<TraceHop>()

        // === Ping 状态变量 ===
        val pingDelays = mutableListOf<Int>()

        // 第一轮：Trace路由诊断
        emit(DiagnosisItemResult(
            index = STEP_INIT,
            item = DiagnosisItem(
                name = "Trace 路由跳数",
                result = "检测中...",
                status = DiagnosisItemStatus.RUNNING,
                diagnoseDetailType = DiagnoseDetailType.TRACE
            ),
            isRunning = true
        ))

        // Events are handled one at a time in arrival order, and emit runs in the same coroutine.
        // This order matters because OnTraceComplete reads the hops collected from earlier
        // OnTraceHop events.
        TraceRouteRepository.traceRouteAndPing(targetHost).collect { event ->
            when (event) {
                is DiagnoseEvent.OnTraceHop -> {
                    // An empty IP becomes "*", which detectLoop skips. A negative delay is shown
                    // as "--".
                    val hopResult = event.hopResult
                    traceHops.add(
                        TraceHop(
                            hop = hopResult.hop,
                            ip = hopResult.ip.takeIf { it.isNotEmpty() } ?: "*",
                            latency = if (hopResult.delayMs >= 0) hopResult.delayMs.toInt().toString()
                                      else "--",
                            status = when {
                                // A failed hop is ERROR whatever its delay, because this branch is
                                // checked first. For example, a successful hop with delayMs 72.6
                                // gets latency "72" and WARNING, since 72.6 is above 50.
                                !hopResult.isSuccess -> DiagnosisItemStatus.ERROR
                                // 高延迟 warning 阈值（50ms）
                                hopResult.delayMs > 50f -> DiagnosisItemStatus.WARNING
                                else -> DiagnosisItemStatus.SUCCESS
                            }
                        )
                    )
                }

                is DiagnoseEvent.OnTraceComplete -> {
                    val hopCount = event.totalHops
                    val statusValue = event.status
                    // Loop detection must run before the emits below, because both the loop row
                    // and isLoopDetected depend on its result.
                    val loopDetection = detectLoop(traceHops)
                    this@TracePingDiagnosisExecutor.isLoopDetected = loopDetection.isLoop

                    // Only StoppedStatus yields SUCCESS and IdleStatus yields WARNING. Every other
                    // status, including ones that fall into the else text "共 N 跳", is ERROR.
                    // traceData is a copy made with toList, so later hop additions do not change
                    // the emitted item.
                    emit(DiagnosisItemResult(
                        index = STEP_INIT,
                        item = DiagnosisItem(
                            name = "Trace 路由跳数",
                            result = when (statusValue) {
                                is TraceStatus.StoppedStatus -> "共 $hopCount 跳，到达目标"
                                is TraceStatus.IdleStatus -> "共 $hopCount 跳，超过最大跳数"
                                is TraceStatus.CompletedStatus -> "Ping不支持"
                                is TraceStatus.Error -> "错误(${statusValue.errorCode})"
                                else -> "共 $hopCount 跳"
                            },
                            status = when (statusValue) {
                                is TraceStatus.StoppedStatus -> DiagnosisItemStatus.SUCCESS
                                is TraceStatus.IdleStatus -> DiagnosisItemStatus.WARNING
                                else -> DiagnosisItemStatus.ERROR
                            },
                            diagnoseDetailType = DiagnoseDetailType.TRACE,
                            traceData = traceHops.toList(),
                            diagnoseConfig = config
                        ),
                        isRunning = false
                    ))

                    // 路由环路检测
                    emit(DiagnosisItemResult(
                        index = STEP_FIRST,
                        item = DiagnosisItem(
                            name = "路由环路检测",
                            result = if (loopDetection.isLoop) {
                                "检测到路由环路: ${loopDetection.loopIp} 出现${loopDetection.occurrences}次"
                            } else {
                                "未检测到路由环路"
                            },
                            status = if (loopDetection.isLoop) DiagnosisItemStatus.ERROR else DiagnosisItemStatus.SUCCESS
                        ),
                        isRunning = false
                    ))

                    // 第二轮：Ping延迟测试（显示运行中）
                    emit(DiagnosisItemResult(
                        index = STEP_SECOND,
                        item = DiagnosisItem(
                            name = "Ping 延迟测试",
                            result = "检测中... ($targetHost)",
                            status = DiagnosisItemStatus.RUNNING,
                            diagnoseDetailType = DiagnoseDetailType.PING,
                            pingIp = targetHost,
                            diagnoseConfig = config
                        ),
                        isRunning = true
                    ))

                    // Ping统计项运行中
                    PingStatisticsHelper.createRunningItems(config).forEachIndexed { i, item ->
                        emit(DiagnosisItemResult(index = STEP_THIRD + i, item = item, isRunning = true))
                    }
                }

                is DiagnoseEvent.OnPingTime -> {
                    // Negative samples are not recorded, but they still trigger a running update
                    // with the current count and average.
                    val delay = event.pingTimeInfo.delayMills
                    if (delay >= 0) {
                        pingDelays.add(delay)
                    }
                    // The average is truncated to an Int. Samples 20, 25 and 26 give 23.67, shown
                    // as 23ms. With no valid sample yet, it shows 0ms.
                    val avgDelay = if (pingDelays.isNotEmpty()) pingDelays.average().toInt() else 0
                    emit(DiagnosisItemResult(
                        index = STEP_SECOND,
                        item = DiagnosisItem(
                            name = "Ping 延迟测试",
                            result = "检测中... (${pingDelays.size}次, ${avgDelay}ms)",
                            status = DiagnosisItemStatus.RUNNING,
                            diagnoseDetailType = DiagnoseDetailType.PING,
                            pingData = pingDelays.toList(),
                            pingIp = targetHost,
                            diagnoseConfig = config
                        ),
                        isRunning = true
                    ))
                }

                is DiagnoseEvent.OnPingResult -> {
                    val pingResult = event.pingResult
                    // The final average comes from the repository's result, not from the local
                    // pingDelays list. The list is only attached as pingData and passed to the
                    // statistics helper.
                    val avgDelay = pingResult.avg
                    val lossRate = pingResult.lossRate.toDouble()
                    // The result's averageRate is passed to calculateStatistics as the jitter
                    // argument.
                    val jitter = pingResult.averageRate.toDouble()

                    val pingStatus = when {
                        // errorDelay is checked before standardDelay, so an average above both is
                        // ERROR. For example, with standardDelay 100 and errorDelay 300, an
                        // average of 150 gives WARNING and 350 gives ERROR.
                        avgDelay > config.errorDelay -> DiagnosisItemStatus.ERROR
                        avgDelay > config.standardDelay -> DiagnosisItemStatus.WARNING
                        else -> DiagnosisItemStatus.SUCCESS
                    }

                    emit(DiagnosisItemResult(
                        index = STEP_SECOND,
                        item = DiagnosisItem(
                            name = "Ping 延迟测试",
                            result = "平均：${avgDelay} ms (标准≤${config.standardDelay} ms)",
                            status = pingStatus,
                            diagnoseDetailType = DiagnoseDetailType.PING,
                            pingData = pingDelays.toList(),
                            pingIp = targetHost,
                            diagnoseConfig = config
                        ),
                        isRunning = false
                    ))

                    // Ping统计结果
                    val stats = PingStatisticsHelper.calculateStatistics(pingDelays, jitter, lossRate, config)
                    // The four computed statistics fill slots 3 to 6 in a fixed order: high-delay
                    // rate, loss rate, maximum, then minimum.
                    emit(DiagnosisItemResult(index = STEP_THIRD, item = stats.highDelayRateItem, isRunning = false))
                    emit(DiagnosisItemResult(index = STEP_FOURTH, item = stats.lossRateItem, isRunning = false))
                    emit(DiagnosisItemResult(index = STEP_FIFTH, item = stats.maxDelayItem, isRunning = false))
                    emit(DiagnosisItemResult(index = STEP_SIXTH, item = stats.minDelayItem, isRunning = false))
                }

                is DiagnoseEvent.OnPingFailed -> {
                    // The failure row carries neither pingData nor diagnoseConfig, unlike the
                    // running and success rows.
                    val reason = event.reason
                    emit(DiagnosisItemResult(
                        index = STEP_SECOND,
                        item = DiagnosisItem(
                            name = "Ping 延迟测试",
                            result = "检测失败: $reason",
                            status = DiagnosisItemStatus.ERROR,
                            diagnoseDetailType = DiagnoseDetailType.PING,
                            pingIp = targetHost
                        ),
                        isRunning = false
                    ))

                    // Ping统计项失败
                    PingStatisticsHelper.createErrorItems(config).forEachIndexed { i, item ->
                        emit(DiagnosisItemResult(index = STEP_THIRD + i, item = item, isRunning = false))
                    }
                }

                else -> { /* 忽略其他事件 */ }
            }
        }
    }

    /**
     * 检测路由中的环路
     * 当同一IP在路由路径中出现3次及以上时判定为环路
     */
    private fun detectLoop(hops: List<TraceHop>): LoopDetectionResult {
        // An empty hop list means no loop.
        if (hops.isEmpty()) return LoopDetectionResult(isLoop = false)

        // 统计每个IP出现的次数
        val ipCount = mutableMapOf<String, Int>()
        // 也检测连续相同IP的出现
        var lastIp = ""
        // Tracks the current run of the same IP so that back-to-back repeats are counted as well
        // as total repeats.
        var consecutiveCount = 0

        for (hop in hops) {
            val ip = hop.ip
            // Unanswered hops are skipped without resetting lastIp. So in the sequence A, *, A,
            // the second A still counts as consecutive with the first.
            if (ip == "*" || ip.isEmpty()) continue

            // 累计出现的相同IP
            ipCount[ip] = (ipCount[ip] ?: 0) + 1
            // Returns at the first IP whose total count reaches 3, so later hops are not examined.
            // For hops A, B, A, C, A, the result is loopIp A with occurrences 3 at the fifth hop.
            if (ipCount[ip]!! >= 3) {
                return LoopDetectionResult(
                    isLoop = true,
                    loopIp = ip,
                    occurrences = ipCount[ip]!!
                )
            }

            // 连续出现的相同IP（3次连续）
            if (ip == lastIp) {
                // Adds one to the run length when the IP matches the previous non-wildcard hop.
                consecutiveCount++
                if (consecutiveCount >= 3) {
                    return LoopDetectionResult(
                        isLoop = true,
                        loopIp = ip,
                        occurrences = consecutiveCount
                    )
                }
            } else {
                // A different IP starts a new run of length one and becomes the new comparison
                // point.
                consecutiveCount = 1
                lastIp = ip
            }
        }

        // No IP reached the threshold, so the result keeps the defaults: an empty loopIp and
        // occurrences 0.
        return LoopDetectionResult(isLoop = false)
    }

    /**
     * 循环检测结果
     */
    private data class LoopDetectionResult(
        val isLoop: Boolean,
        val loopIp: String = "",
        val occurrences: Int = 0
    )
}
