/*
 * Measures one line's delay over the main socket and, when present, the vice socket, keeps the
 * smaller positive result and passes it through ClbDelayManager.optimizeDelay. It rebuilds the
 * line with per-node delays from AccCountryLineManager, sorts the nodes by ascending delay, and
 * swaps the line into countryClbList at index on the main dispatcher. In the same block it sends a
 * report only when a line's delay changes, with lastReportedDelayMap holding the value last sent
 * for each clb id.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.mitator.xspeed.base.acc.clbdelay.ClbDelayManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccCountryLineInfo
import unnamed.DelayProbe
import unnamed.LogHelper
import unnamed.ReportSender

/**
 * Probe line delay, update UI, and report the delay if it is positive and changed.
 * Loads node delays before committing and sorting.
 */
internal suspend fun computeLineDelay(
    fd: Ref.IntRef,
    lineInfo: AccCountryLineInfo,
    viceFd: Ref.IntRef,
    lastReportedDelayMap: SnapshotStateMap<String, Int>,
    countryClbList: MutableState<List<AccCountryLineInfo>>,
    index: Int,
    gameAppId: String
) {
    val mainDelay = DelayProbe.measure(fd.element, lineInfo.ip, lineInfo.port)
    val viceFdVal = viceFd.element
    // A viceFd of zero or below means no vice socket exists, so its delay stays 0 and the
    // selection below ignores it.
    val viceDelay = if (viceFdVal > 0) {
        DelayProbe.measure(viceFdVal, lineInfo.ip, lineInfo.port)
    } else 0

    // Non-positive results count as failed probes. For example, main 30 and vice 42 gives 30, main
    // 0 and vice 42 gives 42, and both failed gives 0.
    val bestDelay = when {
        mainDelay > 0 && viceDelay > 0 -> minOf(mainDelay, viceDelay)
        mainDelay > 0 -> mainDelay
        viceDelay > 0 -> viceDelay
        else -> 0
    }

    val optimizeDelay = ClbDelayManager.optimizeDelay(bestDelay)
    LogHelper.logDebug("PREDL:::AccCountryLineContent.getAccLineDelay:${lineInfo.clbId}, mainDelay:$mainDelay, viceDelay:$viceDelay, bestDelay:$bestDelay, optimizeDelay:$optimizeDelay")

    val newNodes = mutableListOf<AccCountryLineInfo.Node>()
    // Nodes with a null or empty name are dropped, so the rebuilt list can be shorter.
    lineInfo.nodes?.forEach { n ->
        val nodeName = n.name ?: ""
        if (nodeName.isNotEmpty()) {
            val nodeDelay = AccCountryLineManager.getAccLineDelay(nodeName)
            val ni = AccCountryLineInfo.Node()
            ni.name = n.name
            ni.address = n.address
            ni.delay = nodeDelay
            ni.port = n.port
            ni.weight = n.weight
            newNodes.add(ni)
        }
    }

    // Build new object without mutating existing state
    val updatedLine = AccCountryLineInfo().apply {
        clbId = lineInfo.clbId
        region = lineInfo.region
        clbName = lineInfo.clbName
        priority = lineInfo.priority
        ip = lineInfo.ip
        port = lineInfo.port
        status = lineInfo.status
        nodes = newNodes.sortedBy { it.delay }
        this.bestDelay = optimizeDelay
    }

    // These snapshot states are changed on Main, and the list is replaced rather than edited in
    // place so that observers see a new value; index must still be in range.
    withContext(Dispatchers.Main) {
        val newList = countryClbList.value.toMutableList()
        newList[index] = updatedLine
        countryClbList.value = newList

        val clbId = lineInfo.clbId ?: ""
        if (optimizeDelay > 0) {
            val lastDelay = lastReportedDelayMap[clbId]
            // A first 35 is reported and stored; a later 35 for that clb id is skipped.
            if (lastDelay == null || lastDelay != optimizeDelay) {
                lastReportedDelayMap[clbId] = optimizeDelay
                val reportJson = JSONObject().apply {
                    put("game_appid", gameAppId)
                    put("clb_id", clbId)
                    put("clb_name", AccLineParserHelper.getLineName(lineInfo.clbName ?: ""))
                    put("delay_ms", optimizeDelay)
                }
                ReportSender.reportMessageButton("line_speed_test_result", reportJson.toString(), "")
            }
        }
    }
}
