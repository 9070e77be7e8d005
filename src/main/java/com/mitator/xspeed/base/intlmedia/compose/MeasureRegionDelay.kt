/*
 * Probes one region's latency over the primary socket and, when one is present, over the secondary
 * socket. It keeps the smaller positive result, runs it through ClbDelayManager.optimizeDelay, and
 * writes an updated copy of the region back into regionsState at idx. The shared counter hands
 * each probe a new id, so a region uses two ids when both sockets are probed. List and delayMap
 * writes happen only on the main dispatcher, where a changed optimized delay is also reported.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.mitator.xspeed.base.acc.clbdelay.ClbDelayManager
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import com.talrolor.mnanetcomm.wrapper.NetComm
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.DispatcherProvider
import unnamed.IpAddressUtils
import unnamed.LogHelper
import unnamed.RegionInfo
import unnamed.ReportSender
import unnamed.serviceTypeKey

/** 测量线路延迟，更新列表并上报结果 */
internal suspend fun measureRegionDelay(
    region: RegionInfo,
    counter: Ref.ObjectRef<AtomicInteger>,
    fdState: MutableState<Int>,
    viceFdState: MutableState<Int>,
    delayMap: SnapshotStateMap<String, Int>,
    regionsState: MutableState<List<RegionInfo>>,
    idx: Int,
    serviceType: ServiceType
) {
    /** 获取主道延迟 */
    val mainDelay = if (
        (region.speedIp.isNotEmpty())
        && (region.speedPort > 0)
    ) {
        // Both probes target speedIp/speedPort and take a fresh id from the shared counter.
        // Without a usable address, the stored latencyValue is used instead.
        NetComm.getDirectDelay(
            fdState.value,
            IpAddressUtils.parseIp(region.speedIp),
            region.speedPort,
            counter.element.incrementAndGet(),
            region.clbKey,
            500,
        )
    } else {
        region.latencyValue
    }
    /** 获取备道延迟 */
    val viceDelay =
        if (
            (
                ((viceFdState.value > 0)
                    && (region.speedIp.isNotEmpty())
                    && (region.speedPort > 0)
                )
            )
        ) {
            // A vice fd of 0 or less means there is no secondary channel, and this probe is
            // skipped.
            NetComm.getDirectDelay(
                viceFdState.value,
                IpAddressUtils.parseIp(region.speedIp),
                region.speedPort,
                counter.element.incrementAndGet(),
                region.clbKey,
                500
            )
        } else {
            // 0 marks the skipped probe, and the when below treats it like a failed one.
            0
        }
    // Only positive values count as measurements: main 80 and vice 60 give 60, main -1 and vice 45
    // give 45, and neither positive gives 0.
    val rawDelay = when {
        (mainDelay > 0) && (viceDelay > 0) -> min(mainDelay, viceDelay)
        mainDelay > 0 -> mainDelay
        viceDelay > 0 -> viceDelay
        else -> 0
    }
    /** 最终优化延迟 */
    val optimedDelay = ClbDelayManager.optimizeDelay(rawDelay)
    LogHelper.logDebug("PREDL:::IntlMediaRegionSelectionSheet.getAccLineDelay:${region.clbKey}, mainDelay:$mainDelay, viceDelay:$viceDelay, directDelay:$rawDelay, optimizeDelay:$optimedDelay")
    // If optimization yields nothing positive, the stored latencyValue is shown instead.
    val finalDelay = if (optimedDelay > 0) optimedDelay else region.latencyValue
    // A finalDelay of 60 yields latency "60ms"; copy keeps every other field of the region.
    val finalRegion = region.copy(
        latency = "${finalDelay}ms",
        latencyValue = finalDelay
    )
    // The probes run in the caller's context, and only the state updates switch to main.
    withContext(DispatcherProvider.main()) {
        // A new list is assigned instead of mutating in place, so the state receives a new value;
        // idx must be a valid position in the current list.
        regionsState.value = regionsState.value.toMutableList().also { it[idx] = finalRegion }
        // A fallback to latencyValue never reaches delayMap or the report.
        if (optimedDelay > 0) {
            val last = delayMap[region.clbKey]
            // Reports only when the optimized delay for this clbKey differs from the last one
            // seen, so repeated equal results send nothing.
            if ((last == null) || (last != optimedDelay)) {
                delayMap[region.clbKey] = optimedDelay
                ReportSender.reportMessageButton(
                    "line_speed_test_result",
                    JSONObject().apply {
                        put("game_appid", serviceType.serviceTypeKey())
                        put("clb_id", region.clbKey)
                        put("clb_name", region.dstName)
                        put("delay_ms", optimedDelay)
                    }.toString(),
                    ""
                )
            }
        }
    }
}
