/*
 * Declares every event a network diagnosis can emit: ping results, ping failures, per-ping timing
 * with progress, trace hops and trace completion. Because the class is sealed, a when over it can
 * be exhaustive.
 */
package com.mitator.xspeed.base.network.diagnose.traceping

import com.mitator.xspeed.base.network.diagnose.util.PingUtils
import unnamed.PingResult

sealed class DiagnoseEvent {
    data class OnPingResult(val targetIp: String, val pingResult: PingResult) : DiagnoseEvent()

    data class OnPingFailed(val reason: String) : DiagnoseEvent()

    data class OnPingTime(val targetIp: String, val pingTimeInfo: PingUtils.PingTimeInfo, val progress: Int) :
        DiagnoseEvent()

    data class OnTraceHop(val hopResult: TraceHopResult) : DiagnoseEvent()

    /**
     * Has the same fields as TraceEvent.OnComplete, but lastIp has no default here, so every
     * construction must pass it.
     */
    data class OnTraceComplete(
        val targetHost: String,
        val status: TraceStatus,
        val totalHops: Int,
        val lastIp: String,
    ) : DiagnoseEvent()
}
