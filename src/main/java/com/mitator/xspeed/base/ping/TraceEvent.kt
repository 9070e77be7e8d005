/*
 * Events of a trace run: one result per hop, and a final record with whether the target was
 * reached and an error code.
 */
package com.mitator.xspeed.base.ping

sealed class TraceEvent {
    data class OnTrace(
        val hop: Int,
        val ip: String,
        val delayMills: Float
    ) : TraceEvent() {
        var currentHop: Int = hop

        /**
         * Zero and positive delays count as valid; any negative delay does not.
         */
        val isDelayValid: Boolean
            get() = 0F <= delayMills
    }

    data class TraceEnd(
        val targetReached: Boolean,
        val errno: Int
    ) : TraceEvent()
}
