package com.mitator.xspeed.base.network.diagnose.analysis

/**
 * Analyzes packet loss patterns from a list of delays.
 *
 * Given a list of delays (where a negative value indicates packet loss),
 * identifies the loss pattern and provides statistics.
 */
object PacketLossAnalyzer {

    /**
     * Packet loss pattern classification.
     */
    enum class LossPattern(val displayName: String) {
        /** No packet loss detected. */
        NONE("无丢包"),

        /** Continuous loss — three or more consecutive lost packets. */
        CONTINUOUS("连续丢包"),

        /** Intermittent loss — a single lost packet. */
        INTERMITTENT("间歇性丢包"),

        /** Burst loss — exactly two consecutive lost packets. */
        BURST("突发丢包")
    }

    /**
     * Result of packet loss analysis.
     *
     * @property totalPackets Total number of delays analyzed.
     * @property lostPackets Number of lost packets (negative or timed-out delays).
     * @property lossRate Packet loss rate as a fraction (0.0 to 1.0).
     * @property primaryPattern The dominant loss pattern observed.
     * @property segments List of detected loss segments.
     * @property patternCounts Count of each detected pattern.
     * @property patternRatios Ratio of each pattern relative to total losses.
     */
    data class LossAnalysisResult(
        val totalPackets: Int,
        val lostPackets: Int,
        val lossRate: Float,
        val primaryPattern: LossPattern,
        val segments: List<LossSegment>,
        val patternCounts: Map<LossPattern, Int>,
        val patternRatios: Map<LossPattern, Float>
    ) {
        /**
         * Human-readable summary of the analysis.
         */
        val summary: String
            get() {
                if (lostPackets == 0) {
                    return "无丢包"
                }
                val parts = mutableListOf<String>()
                // lossRate is a fraction, so 0.0667 prints as "6.7". The format uses the default
                // locale's decimal separator.
                parts.add("丢包率: ${"%.1f".format(lossRate * 100)}%")
                parts.add("丢包数: $lostPackets/$totalPackets")
                parts.add("模式: ${primaryPattern.displayName}")

                val patternDetails = patternCounts.filter { it.value > 0 }
                for ((pattern, count) in patternDetails) {
                    // Skips NONE so that only real loss patterns are listed.
                    if (pattern != LossPattern.NONE) {
                        parts.add("${pattern.displayName}: ${count}次")
                    }
                }
                return parts.joinToString(" | ")
            }
    }

    /**
     * A contiguous segment of packet loss.
     *
     * @property startIndex Starting index in the delays list.
     * @property endIndex Ending index in the delays list (inclusive).
     * @property length Number of consecutive lost packets in this segment.
     * @property pattern Classification of this segment.
     */
    data class LossSegment(
        val startIndex: Int,
        val endIndex: Int,
        val length: Int,
        val pattern: LossPattern
    )

    /**
     * Analyzes delays to detect packet loss and its pattern.
     *
     * @param delays List of response delays.
     *               A negative value indicates a timeout/lost packet.
     * @param timeoutThreshold Threshold at or above which a response
     *                         is considered a timeout (treated as loss).
     *                         Default is -1 (only negative values are losses).
     * @return Comprehensive loss analysis result.
     */
    fun analyze(delays: List<Int>, timeoutThreshold: Int = -1): LossAnalysisResult {
        /**
         * Returning here avoids dividing by zero size when computing lossRate.
         */
        if (delays.isEmpty()) {
            return LossAnalysisResult(
                totalPackets = 0,
                lostPackets = 0,
                lossRate = 0f,
                primaryPattern = LossPattern.NONE,
                segments = emptyList(),
                patternCounts = emptyMap(),
                patternRatios = emptyMap()
            )
        }

        // Identify lost packet indices
        val isLost = delays.map { it < 0 || (timeoutThreshold > 0 && it >= timeoutThreshold) }
        /**
         * A delay counts as lost when it is negative, or when timeoutThreshold is positive and the
         * delay reaches it. A threshold of 0 or less turns the timeout check off.
         */
        val lostCount = isLost.count { it }

        /**
         * Unlike the empty input case, a run with no loss reports NONE with count 1 and ratio 1.0.
         */
        if (lostCount == 0) {
            return LossAnalysisResult(
                totalPackets = delays.size,
                lostPackets = 0,
                lossRate = 0f,
                primaryPattern = LossPattern.NONE,
                segments = emptyList(),
                patternCounts = mapOf(LossPattern.NONE to 1),
                patternRatios = mapOf(LossPattern.NONE to 1.0f)
            )
        }

        // Detect loss segments, classifying each by its length
        val segments = mutableListOf<LossSegment>()
        var i = 0
        while (i < isLost.size) {
            if (isLost[i]) {
                var end = i
                // Stops at the first non-lost index or at the end, so end is exclusive here.
                while (end < isLost.size && isLost[end]) {
                    end++
                }
                val length = end - i
                // Example: delays [10,-1,-1,20,-1,-1,-1,5,-1] give BURST 1..2, CONTINUOUS 4..6 and
                // INTERMITTENT 8..8. With lostCount 6 the ratios are 2/6, 3/6 and 1/6, so the
                // primary pattern is CONTINUOUS and lossRate is 6/9.
                val pattern = when {
                    length >= 3 -> LossPattern.CONTINUOUS
                    length == 2 -> LossPattern.BURST
                    else -> LossPattern.INTERMITTENT
                }
                segments.add(LossSegment(i, end - 1, length, pattern))
                // Jumping to end puts every lost index in exactly one segment.
                i = end
                continue
            }
            i++
        }

        // Count patterns
        val patternCounts = mutableMapOf<LossPattern, Int>()
        /**
         * Ratios weight each pattern by lost packets, not by segment count, so they always sum to
         * 1. The maps keep insertion order, so if two patterns tie, maxByOrNull picks the one
         * whose first segment came earliest.
         */
        val patternLengthSums = mutableMapOf<LossPattern, Int>()
        for (seg in segments) {
            patternCounts[seg.pattern] = (patternCounts[seg.pattern] ?: 0) + 1
            patternLengthSums[seg.pattern] = (patternLengthSums[seg.pattern] ?: 0) + seg.length
        }

        // Calculate ratios
        val patternRatios = patternLengthSums.mapValues { (_, sum) ->
            sum.toFloat() / lostCount
        }

        // Determine primary pattern
        val primaryPattern = patternRatios.maxByOrNull { it.value }?.key ?: LossPattern.NONE

        return LossAnalysisResult(
            totalPackets = delays.size,
            lostPackets = lostCount,
            lossRate = lostCount.toFloat() / delays.size,
            primaryPattern = primaryPattern,
            segments = segments,
            patternCounts = patternCounts,
            patternRatios = patternRatios
        )
    }
}
