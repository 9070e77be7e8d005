/*
 * Computes jitter statistics from a list of delay samples, in ms as the summary labels them. The
 * jitters are the absolute differences between consecutive samples, summarised as mean, max and
 * min. The standard deviation is taken over the raw delays, not over those differences, and it
 * alone sets the stability level.
 */
package com.mitator.xspeed.base.network.diagnose.analysis

import kotlin.math.abs
import kotlin.math.sqrt

object JitterCalculator {
    
    /**
     * 计算绝对抖动
     */
    fun calculate(delays: List<Int>): JitterResult {
        val samples = delays.size
        // With fewer than two samples there is no consecutive pair, so a zeroed result with level
        // STABLE is returned.
        if (samples < 2) {
            return JitterResult(
                absoluteJitters = emptyList(),
                averageJitter = 0f,
                maxJitter = 0,
                minJitter = 0,
                standardDeviation = 0f,
                level = JitterLevel.STABLE
            )
        }
        
        val jitters = mutableListOf<Int>()
        // n samples give n-1 jitters, e.g. [30, 50, 45] gives [20, 5].
        for (i in 1 until samples) {
            jitters.add(abs(delays[i] - delays[i - 1]))
        }
        
        val avgJitter = jitters.average().toFloat()
        // The list has at least one element here, so the 0 fallbacks never apply.
        val maxJitter = jitters.maxOrNull() ?: 0
        val minJitter = jitters.minOrNull() ?: 0
        
        // 计算标准差
        val mean = delays.average()
        // This is the population variance (dividing by n), e.g. [30, 50, 45] gives mean 41.67,
        // variance about 72.2 and stdDev about 8.5, which is STABLE.
        val variance = delays.map { (it - mean) * (it - mean) }.average()
        val stdDev = sqrt(variance).toFloat()
        
        // Below 20 is STABLE, 20 up to below 50 is FLUCTUATING, and 50 or more is UNSTABLE.
        val level = when {
            stdDev < 20 -> JitterLevel.STABLE
            stdDev < 50 -> JitterLevel.FLUCTUATING
            else -> JitterLevel.UNSTABLE
        }
        
        return JitterResult(
            absoluteJitters = jitters,
            averageJitter = avgJitter,
            maxJitter = maxJitter,
            minJitter = minJitter,
            standardDeviation = stdDev,
            level = level
        )
    }
    
    enum class JitterLevel(val displayName: String) {
        STABLE("稳定"),
        FLUCTUATING("波动"),
        UNSTABLE("不稳定")
    }
    
    data class JitterResult(
        val absoluteJitters: List<Int>,
        val averageJitter: Float,
        val maxJitter: Int,
        val minJitter: Int,
        val standardDeviation: Float,
        val level: JitterLevel
    ) {
        fun formatSummary(): String {
            // minJitter and the individual jitters are left out of the summary.
            return "平均: " + "%.1f".format(averageJitter) + "ms | 最大: " + maxJitter +
                "ms | 标准差: " + "%.1f".format(standardDeviation) + "ms | 等级: " + level.displayName
        }
    }
}
