/*
 * Turns ping measurements into four diagnosis items: high-delay packet ratio, packet loss rate,
 * maximum delay and minimum delay. calculateStatistics grades each value against the warn and
 * error thresholds in DiagnoseConfig. createRunningItems and createErrorItems build placeholder
 * lists with the same four names in the same order, so a caller can swap the placeholders for the
 * final items position by position.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import unnamed.DiagnoseConfig
import unnamed.DiagnosisItem

object PingStatisticsHelper {

    /**
     * Holds the finished items as named fields, matching the order used by the placeholder lists
     * below.
     */
    data class PingStatisticsResult(
        val highDelayRateItem: DiagnosisItem,
        val lossRateItem: DiagnosisItem,
        val maxDelayItem: DiagnosisItem,
        val minDelayItem: DiagnosisItem
    )

    fun calculateStatistics(
        pingDelays: List<Int>,
        highDelayRate: Double,
        lossRate: Double,
        config: DiagnoseConfig
    ): PingStatisticsResult {
        /**
         * The comparisons are strict and the error threshold is checked first: with warn 5 and
         * error 10, a rate of 5 is SUCCESS, 7 is WARNING and 12 is ERROR.
         */
        val fluctuationStatus = when {
            highDelayRate > config.highDelayErrorRate -> DiagnosisItemStatus.ERROR
            highDelayRate > config.highDelayWarnRate -> DiagnosisItemStatus.WARNING
            else -> DiagnosisItemStatus.SUCCESS
        }
        /**
         * The rate is printed as given with a percent sign and is not multiplied by 100, so 3.456
         * becomes "3.46%". Only the warn threshold is shown as the standard.
         */
        val highDelayRateItem = DiagnosisItem(
            name = "高延迟包比例(>${config.highDelayMs}ms)",
            result = "%.2f%% (标准≤%.2f%%)".format(highDelayRate, config.highDelayWarnRate),
            status = fluctuationStatus
        )

        val lossStatus = when {
            lossRate > config.lossErrorRate -> DiagnosisItemStatus.ERROR
            lossRate > config.lossWarnRate -> DiagnosisItemStatus.WARNING
            else -> DiagnosisItemStatus.SUCCESS
        }
        val lossRateItem = DiagnosisItem(
            name = "丢包率",
            result = "%.2f%% (标准≤%.2f%%)".format(lossRate, config.lossWarnRate),
            status = lossStatus
        )

        /**
         * Non-positive delays are dropped before taking extremes, so [0, 20, 35] gives max 35 and
         * min 20. An empty list or all non-positive values gives 0 for both.
         */
        val validDelays = pingDelays.filter { it > 0 }
        val maxDelay = if (validDelays.isEmpty()) 0 else validDelays.maxOrNull() ?: 0
        val minDelay = if (validDelays.isEmpty()) 0 else validDelays.minOrNull() ?: 0

        /**
         * Maximum delay uses the same strict, error-first bands as the rate checks.
         */
        val maxDelayStatus = when {
            maxDelay > config.maxDelayErrorMs -> DiagnosisItemStatus.ERROR
            maxDelay > config.maxDelayWarnMs -> DiagnosisItemStatus.WARNING
            else -> DiagnosisItemStatus.SUCCESS
        }
        val maxDelayItem = DiagnosisItem(
            name = "最大延迟",
            result = "$maxDelay ms",
            status = maxDelayStatus
        )

        /**
         * Minimum delay is reported but never graded; its status is always SUCCESS.
         */
        val minDelayItem = DiagnosisItem(
            name = "最小延迟",
            result = "$minDelay ms",
            status = DiagnosisItemStatus.SUCCESS
        )

        return PingStatisticsResult(
            highDelayRateItem = highDelayRateItem,
            lossRateItem = lossRateItem,
            maxDelayItem = maxDelayItem,
            minDelayItem = minDelayItem
        )
    }

    /**
     * The names must stay identical to those in calculateStatistics, including the configured
     * highDelayMs in the first one, so the placeholders line up with the final items.
     */
    fun createRunningItems(config: DiagnoseConfig): List<DiagnosisItem> {
        return listOf(
            DiagnosisItem(
                name = "高延迟包比例(>${config.highDelayMs}ms)",
                result = "检测中...",
                status = DiagnosisItemStatus.RUNNING
            ),
            DiagnosisItem(
                name = "丢包率",
                result = "检测中...",
                status = DiagnosisItemStatus.RUNNING
            ),
            DiagnosisItem(
                name = "最大延迟",
                result = "检测中...",
                status = DiagnosisItemStatus.RUNNING
            ),
            DiagnosisItem(
                name = "最小延迟",
                result = "检测中...",
                status = DiagnosisItemStatus.RUNNING
            )
        )
    }

    /**
     * All four items get ERROR status and the same message, which defaults to "无法检测" when none is
     * given.
     */
    fun createErrorItems(config: DiagnoseConfig, errorMessage: String = "无法检测"): List<DiagnosisItem> {
        return listOf(
            DiagnosisItem(
                name = "高延迟包比例(>${config.highDelayMs}ms)",
                result = errorMessage,
                status = DiagnosisItemStatus.ERROR
            ),
            DiagnosisItem(
                name = "丢包率",
                result = errorMessage,
                status = DiagnosisItemStatus.ERROR
            ),
            DiagnosisItem(
                name = "最大延迟",
                result = errorMessage,
                status = DiagnosisItemStatus.ERROR
            ),
            DiagnosisItem(
                name = "最小延迟",
                result = errorMessage,
                status = DiagnosisItemStatus.ERROR
            )
        )
    }
}
