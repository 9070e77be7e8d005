/*
 * Models a hop as pending, succeeded with IP and delay, or failed with a code.
 */
package com.mitator.xspeed.base.network.diagnose.traceping

sealed class TraceHopStatus {
    object Pending : TraceHopStatus()
    data class Success(val ip: String, val delayMs: Float) : TraceHopStatus()
    data class Failed(val errorCode: Int) : TraceHopStatus()
}
