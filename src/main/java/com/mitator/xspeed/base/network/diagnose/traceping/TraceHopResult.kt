/*
 * Pairs a hop number with its status, falling back to an empty IP and -1 delay when not a success.
 */
package com.mitator.xspeed.base.network.diagnose.traceping

data class TraceHopResult(val hop: Int, val status: TraceHopStatus) {
    val ip: String get() = (status as? TraceHopStatus.Success)?.ip ?: ""
    val delayMs: Float get() = (status as? TraceHopStatus.Success)?.delayMs ?: -1f
    val isSuccess: Boolean get() = status is TraceHopStatus.Success
}
