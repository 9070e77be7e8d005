/*
 * Checks the diagnosis grading rules on small inputs traced by hand. JitterCalculator is given
 * delay lists. PacketLossAnalyzer is given reply lists where -1 marks a lost packet. NetworkScorer
 * is given a combined score pair.
 */
package com.mitator.xspeed.base.network.diagnose.analysis

import com.mitator.xspeed.base.network.diagnose.analysis.JitterCalculator.JitterLevel
import com.mitator.xspeed.base.network.diagnose.analysis.PacketLossAnalyzer.LossPattern
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.NetworkScorer

/** The rules the network diagnosis grades delays and losses by. */
class DiagnosisAnalysisTest {
    @Test
    fun jitterComparesNeighboursAndGradesTheSpread() {
        // The neighbour differences are |30-10|=20 and |25-30|=5, so the average is (20+5)/2 =
        // 12.5.
        val r = JitterCalculator.calculate(listOf(10, 30, 25))
        assertEquals(listOf(20, 5), r.absoluteJitters)
        assertEquals(12.5f, r.averageJitter, 0.001f)
        assertEquals(JitterLevel.STABLE, r.level)
        // deviation over the delays: [0, 40] has deviation 20, which is no longer stable
        assertEquals(JitterLevel.FLUCTUATING, JitterCalculator.calculate(listOf(0, 40)).level)
        assertEquals(JitterLevel.UNSTABLE, JitterCalculator.calculate(listOf(0, 100)).level)
        assertEquals(JitterLevel.STABLE, JitterCalculator.calculate(listOf(500)).level)
    }

    @Test
    fun lossRunsAreClassifiedByLength() {
        // Runs of -1 are classed by length: indices 1–2 are BURST, 4–6 are CONTINUOUS, and the
        // lone 8 is INTERMITTENT. Six of nine packets are lost, and CONTINUOUS holds 3 of those 6.
        val r = PacketLossAnalyzer.analyze(listOf(10, -1, -1, 20, -1, -1, -1, 5, -1))
        assertEquals(
            listOf(LossPattern.BURST to (1..2), LossPattern.CONTINUOUS to (4..6), LossPattern.INTERMITTENT to (8..8)),
            r.segments.map { it.pattern to (it.startIndex..it.endIndex) },
        )
        assertEquals(6, r.lostPackets)
        assertEquals(LossPattern.CONTINUOUS, r.primaryPattern)
        assertEquals(6f / 9, r.lossRate, 0.0001f)
        assertEquals(0.5f, r.patternRatios[LossPattern.CONTINUOUS]!!, 0.0001f)
    }

    @Test
    fun aTimeoutThresholdCountsSlowAnswersAsLost() {
        // Of 100, 300, 20 and 400, both 300 and 400 count as lost, so a reply equal to the
        // threshold is a loss. A threshold of 0 counts none.
        assertEquals(2, PacketLossAnalyzer.analyze(listOf(100, 300, 20, 400), timeoutThreshold = 300).lostPackets)
        val none = PacketLossAnalyzer.analyze(listOf(100, 300), timeoutThreshold = 0)
        assertEquals(LossPattern.NONE, none.primaryPattern)
        assertEquals("无丢包", none.summary)
    }

    @Test
    fun aHighButImperfectDnsSuccessRateScores90() {
        // scoreCombined with 20 and a 0.95 DNS success rate must give exactly 90.
        assertEquals(90, NetworkScorer().scoreCombined(20f, 0.95f))
    }
}
