/*
 * Summarizes a finished trace by splitting its hop results into two groups, keeping only hops
 * whose delay is valid. Intranet hops are those attributed to UnknownLocation, and extranet hops
 * have any other attribution. For each group it computes the average, minimum and maximum delay
 * and grades each with TracePingRepository levels. The grades go into a DelaySummary, and the two
 * summaries form traceConclusion, computed once in init.
 */
package com.mitator.xspeed.base.ping

import unnamed.DelayInfo
import unnamed.DelaySummary
import unnamed.TraceConclusion

class TraceEndInfo(
    val rawTraceEndInfo: TraceEvent.TraceEnd,
    onTraceInfos: List<OnTraceInfo>
) {
    val traceConclusion: TraceConclusion

    init {
        val intranetTraces: List<OnTraceInfo> = onTraceInfos.filter {
            it.attribution is PingLocation.UnknownLocation && it.isDelayValid()
        }
        // Example: intranet delays 10 and 30 give an average of 20, a minimum of 10 and a maximum
        // of 30.
        val intranetDelays = intranetTraces.map { it.rawOnTraceInfo.delayMills }
        var extranetMaxInfo: DelayInfo?
        val intranetAvgInfo: DelayInfo?

        val intrAvg = intranetDelays.average().toFloat()
        // average() of an empty list is NaN, so a group with no valid hops gets a null average.
        if (intrAvg.isNaN()) {
            intranetAvgInfo = null
        } else {
            // Averages are graded with avgDelayLevels, while the minimum and maximum use
            // delayLevels, so the same number can get a different color and label.
            val delayLevel = TracePingRepository.avgDelayLevels
                .getIntranetDelayLevel(intrAvg)
            intranetAvgInfo = DelayInfo(
                intrAvg, delayLevel.colorString, delayLevel.label
            )
        }

        // minOrNull and maxOrNull return null on an empty list. Mapping that to NaN lets one NaN
        // check cover the empty case.
        val intrMin = intranetDelays.minOrNull() ?: Float.NaN
        val intranetMinInfo: DelayInfo?
        if (intrMin.isNaN()) {
            intranetMinInfo = null
        } else {
            val delayLevel = TracePingRepository.delayLevels
                .getIntranetDelayLevel(intrMin)
            intranetMinInfo = DelayInfo(
                intrMin, delayLevel.colorString, delayLevel.label
            )
        }

        val intrMax = intranetDelays.maxOrNull() ?: Float.NaN
        val intranetMaxInfo: DelayInfo?
        if (intrMax.isNaN()) {
            intranetMaxInfo = null
        } else {
            val delayLevel = TracePingRepository.delayLevels
                .getIntranetDelayLevel(intrMax)
            intranetMaxInfo = DelayInfo(
                intrMax, delayLevel.colorString, delayLevel.label
            )
        }

        // The last argument is the threshold of the second intranet average level, so
        // intranetLevels must hold at least two entries.
        val intranetSummary = DelaySummary(
            intranetAvgInfo, intranetMinInfo, intranetMaxInfo,
            TracePingRepository.avgDelayLevels.intranetLevels[1].thresholdMillis.toFloat()
        )

        // This is the negation of the intranet filter, so each valid hop lands in exactly one
        // group.
        val extranetTraces: List<OnTraceInfo> = onTraceInfos.filter {
            it.attribution !is PingLocation.UnknownLocation && it.isDelayValid()
        }
        val extranetDelays = extranetTraces.map { it.rawOnTraceInfo.delayMills }

        val extrAvg = extranetDelays.average().toFloat()
        val extranetAvgInfo: DelayInfo?
        if (extrAvg.isNaN()) {
            extranetAvgInfo = null
        } else {
            val delayLevel = TracePingRepository.avgDelayLevels
                .getExtranetDelayLevel(extrAvg)
            extranetAvgInfo = DelayInfo(
                extrAvg, delayLevel.colorString, delayLevel.label
            )
        }

        val extrMin: Float = extranetDelays.minOrNull() ?: Float.NaN
        val extranetMinInfo: DelayInfo?
        if (extrMin.isNaN()) {
            extranetMinInfo = null
        } else {
            val delayLevel = TracePingRepository.delayLevels
                .getExtranetDelayLevel(extrMin)
            extranetMinInfo = DelayInfo(
                extrMin, delayLevel.colorString, delayLevel.label
            )
        }

        val extrMax = extranetDelays.maxOrNull() ?: Float.NaN
        if (extrMax.isNaN()) {
            extranetMaxInfo = null
        } else {
            val delayLevel = TracePingRepository.delayLevels
                .getExtranetDelayLevel(extrMax)
            extranetMaxInfo = DelayInfo(
                extrMax, delayLevel.colorString, delayLevel.label
            )
        }

        // Same rule as the intranet summary, using the second extranet average level.
        val extranetSummary = DelaySummary(
            extranetAvgInfo, extranetMinInfo, extranetMaxInfo,
            TracePingRepository.avgDelayLevels.extranetLevels[1].thresholdMillis.toFloat()
        )
        traceConclusion = TraceConclusion(intranetSummary, extranetSummary)
    }
}
