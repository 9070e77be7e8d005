/*
 * Sealed route-trace events: OnHop carries one hop result, and OnComplete carries the final
 * status, hop count and last IP.
 */
package com.mitator.xspeed.base.network.diagnose.traceping

sealed class TraceEvent {
    data class OnHop(val hopResult: TraceHopResult) : TraceEvent()

    data class OnComplete(
        val targetHost: String,
        val status: TraceStatus,
        val totalHops: Int,
        val lastIp: String = "",
    ) : TraceEvent()
}
