/*
 * Turns network measurements into scores. Each metric scorer gives 100 at or beyond its best
 * threshold, interpolates linearly through the 80–100 and 60–80 bands, truncates the result, and
 * never goes below 60. The overall and combined scores take a minimum, so the weakest part decides
 * the result. The lowest grade label needs a score under 60, which scoreCombined can produce (0).
 */
package unnamed

class NetworkScorer {

    /**
     * Example: avgDelay 35 gives ratio (50-35)/30 = 0.5 and a score of 80+10 = 90. Any value above
     * 100, or NaN, falls through to 60.
     */
    fun scoreDelay(avgDelay: Float): Int = when {
        avgDelay <= 20f -> 100
        avgDelay <= 50f -> {
            val ratio = (50f - avgDelay) / 30f
            (80 + ratio * 20).toInt()
        }
        avgDelay <= 100f -> {
            val ratio = (100f - avgDelay) / 50f
            (60 + ratio * 20).toInt()
        }

        else -> 60
    }

    /**
     * The thresholds are fractions (0.01, 0.05, 0.15), so a percent-style value such as 3 scores
     * 60.
     */
    fun scoreLoss(lossRate: Float): Int = when {
        lossRate <= 0.01f -> 100
        lossRate <= 0.05f -> {
            val ratio = (0.05f - lossRate) / 0.04f
            (80 + ratio * 20).toInt()
        }
        lossRate <= 0.15f -> {
            val ratio = (0.15f - lossRate) / 0.10000001f
            (60 + ratio * 20).toInt()
        }
        else -> 60
    }

    /**
     * Example: jitter 10 gives ratio 0.5 and a score of 90.
     */
    fun scoreJitter(jitter: Float): Int = when {
        jitter <= 5f -> 100
        jitter <= 15f -> {
            val ratio = (15f - jitter) / 10f
            (80 + ratio * 20).toInt()
        }
        jitter <= 30f -> {
            val ratio = (30f - jitter) / 15f
            (60 + ratio * 20).toInt()
        }
        else -> 60
    }

    /**
     * Example: -55 gives (−55+60)/10 × 20 = 10, a score of 90; -65 gives 70.
     */
    fun scoreSignal(signalStrength: Int): Int = when {
        signalStrength >= -50 -> 100
        signalStrength >= -60 -> (80 + (signalStrength + 60) / 10f * 20).toInt()
        signalStrength >= -70 -> (60 + (signalStrength + 70) / 10f * 20).toInt()
        else -> 60
    }

    /**
     * 合并评分（= min(延迟分, 成功率分)）
     */
    fun scoreCombined(avgDelay: Float, successRate: Float): Int {
        // Example: avgDelay 65 gives ratio 35/70 = 0.5, so the delay score is 90. A successRate of
        // 0.85 gives a success score of 60, so the result is 60. Any successRate below 0.8 forces
        // 0.
        val delayScore = when {
            avgDelay <= 30f -> 100
            avgDelay <= 100f -> {
                val ratio = (100f - avgDelay) / 70f
                (80 + ratio * 20).toInt()
            }
            avgDelay <= 200f -> {
                val ratio = (200f - avgDelay) / 100f
                (60 + ratio * 20).toInt()
            }
            else -> 60
        }
        val successScore = if (successRate >= 1.0f) 100 else if (successRate >= 0.9f) 90 else if (successRate >= 0.8f) 60 else 0
        return minOf(delayScore, successScore)
    }

    /**
     * Lowest of the five sub-scores; one weak metric caps the whole score.
     */
    fun overallScore(metrics: NetworkMetrics): Int = minOf(metrics.dnsScore, metrics.pingScore, metrics.lossRateScore, metrics.jitterScore, metrics.signalScore)

    fun gradeLabel(score: Int): String = when {
        score >= 90 -> "优秀"
        score >= 80 -> "良好"
        score >= 60 -> "及格"
        else -> "不及格"
    }

    data class NetworkMetrics(
        val dnsScore: Int,
        val pingScore: Int,
        val lossRateScore: Int,
        val jitterScore: Int,
        val signalScore: Int
    )
}
