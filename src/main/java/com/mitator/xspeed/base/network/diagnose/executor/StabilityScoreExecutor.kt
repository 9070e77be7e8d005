/*
 * Computes a network stability score from DNS, ping, loss, jitter and signal inputs and reports it
 * as six indexed diagnosis items. execute returns a cold flow that first emits every item as
 * RUNNING and then asks NetworkScorer for each dimension's score and the overall score. Finally it
 * emits the graded results at the same indices. score and detail are written only while that flow
 * is being collected, so a reader must wait for the collection to finish before reading them.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import unnamed.DiagnosisItem
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.NetworkScorer

/**
 * 综合评分诊断步骤执行器
 *
 * 输出6个条目：综合评分, DNS评分, Ping评分, 丢包率评分, 抖动评分, 信号评分
 * 使用 [NetworkScorer] 计算各维度评分和综合评分
 *
 * @param dnsAvgDelay     DNS 平均延迟 (ms)
 * @param dnsSuccessRate  DNS 成功率 (0.0 ~ 1.0)
 * @param pingAvgDelay    Ping 平均延迟 (ms)
 * @param lossRate        丢包率 (0.0 ~ 1.0)
 * @param jitter          延迟抖动 (ms)
 * @param signalStrength  信号强度 (dBm)
 */
class StabilityScoreExecutor(
    private val dnsAvgDelay: Float = 0f,
    private val dnsSuccessRate: Float = 1f,
    private val pingAvgDelay: Float = 0f,
    private val lossRate: Float = 0f,
    private val jitter: Float = 0f,
    private val signalStrength: Int = 0,
) : DiagnosisStep {

    /**
     * This count must match the six names in execute and the indices 0 to 5 in the companion
     * object.
     */
    override val itemCount: Int = 6
    override val phase: DiagnosisPhase = DiagnosisPhase.STABILITY_SCORE

    private val scoreCalculator = NetworkScorer()

    /** 执行后获取的综合评分 */
    var score: Int = 0
        /**
         * Stays 0 until execute's flow is collected, and is recomputed on every collection.
         */
        private set

    /** 执行后获取的评分详情 */
    var detail: String = ""
        /**
         * Holds the grade label for the overall score and is empty before the first collection.
         */
        private set

    /**
     * Each index is the item's position in itemNames, so RUNNING and final emissions for the same
     * item share one index.
     */
    companion object {
        private const val INDEX_COMPOSITE = 0
        private const val INDEX_DNS = 1
        private const val INDEX_PING = 2
        private const val INDEX_LOSS = 3
        private const val INDEX_JITTER = 4
        private const val INDEX_SIGNAL = 5
    }

    override fun execute(): Flow<DiagnosisItemResult> = flow {
        // 发射所有条目为 RUNNING 状态
        val itemNames = listOf("综合评分", "DNS评分", "Ping评分", "丢包率评分", "抖动评分", "信号评分")
        // The placeholders are sent before any scoring, so a collector can show all six rows at
        // once.
        for (idx in itemNames.indices) {
            emit(DiagnosisItemResult(idx, DiagnosisItem(itemNames[idx], "计算中...", DiagnosisItemStatus.RUNNING), isRunning = true))
        }

        // 使用 NetworkScorer 计算各维度评分
        val dnsScore = scoreCalculator.scoreCombined(dnsAvgDelay, dnsSuccessRate)
        // Each dimension is scored from its own input alone; the overall score is derived only
        // from these five sub-scores.
        val pingScore = scoreCalculator.scoreDelay(pingAvgDelay)
        val lossScore = scoreCalculator.scoreLoss(lossRate)
        val jitterScore = scoreCalculator.scoreJitter(jitter)
        val signalScore = scoreCalculator.scoreSignal(signalStrength)

        // 综合评分
        val metrics = NetworkScorer.NetworkMetrics(
            dnsScore = dnsScore,
            pingScore = pingScore,
            lossRateScore = lossScore,
            jitterScore = jitterScore,
            signalScore = signalScore
        )
        val overall = scoreCalculator.overallScore(metrics)
        score = overall
        detail = scoreCalculator.gradeLabel(overall)

        // ===== 综合评分 =====
        val overallStatus = when {
            // The bands are inclusive at the bottom: 80 is SUCCESS, 79 is WARNING, 60 is WARNING
            // and 59 is ERROR.
            overall >= 80 -> DiagnosisItemStatus.SUCCESS
            overall >= 60 -> DiagnosisItemStatus.WARNING
            else -> DiagnosisItemStatus.ERROR
        }
        emit(DiagnosisItemResult(INDEX_COMPOSITE, DiagnosisItem(
            name = "综合评分",
            result = "$overall 分 (${detail})",
            status = overallStatus
        ), isRunning = false))

        // ===== DNS评分 =====
        val dnsDetail = "延迟: ${String.format("%.0f", dnsAvgDelay)}ms | 成功率: ${String.format("%.0f", dnsSuccessRate * 100)}%"
        // The success rate is scaled by 100 and rounded, so 0.956 shows as "96%". Loss rate below
        // is scaled the same way with one decimal, so 0.0234 shows as "2.3%".
        emit(DiagnosisItemResult(INDEX_DNS, buildScoreItem("DNS评分", dnsScore, dnsDetail), isRunning = false))

        // ===== Ping评分 =====
        emit(DiagnosisItemResult(INDEX_PING, buildScoreItem("Ping评分", pingScore, "平均延迟: ${String.format("%.0f", pingAvgDelay)}ms"), isRunning = false))

        // ===== 丢包率评分 =====
        emit(DiagnosisItemResult(INDEX_LOSS, buildScoreItem("丢包率评分", lossScore, "丢包率: ${String.format("%.1f", lossRate * 100)}%"), isRunning = false))

        // ===== 抖动评分 =====
        emit(DiagnosisItemResult(INDEX_JITTER, buildScoreItem("抖动评分", jitterScore, "平均抖动: ${String.format("%.1f", jitter)}ms"), isRunning = false))

        // ===== 信号评分 =====
        val signalDetail = if (signalStrength != 0) "信号强度: ${signalStrength}dBm" else "未获取信号信息"
        // A strength of 0, which is the constructor default, is shown as missing signal
        // information, yet it is still scored through scoreSignal(0).
        emit(DiagnosisItemResult(INDEX_SIGNAL, buildScoreItem("信号评分", signalScore, signalDetail), isRunning = false))
    }

    /** 构建评分子项的 DiagnosisItem */
    private fun buildScoreItem(name: String, score: Int, detail: String): DiagnosisItem {
        // Same bands as the overall score, applied to each sub-score.
        val status = when {
            score >= 80 -> DiagnosisItemStatus.SUCCESS
            score >= 60 -> DiagnosisItemStatus.WARNING
            else -> DiagnosisItemStatus.ERROR
        }
        // For example, a score of 72 with detail "平均延迟: 45ms" gives "72 分 | 平均延迟: 45ms" with
        // WARNING status.
        return DiagnosisItem(name = name, result = "$score 分 | $detail", status = status)
    }
}
