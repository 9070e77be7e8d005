/*
 * Collects a trace's hops in arrival order, wrapping each raw hop in an OnTraceInfo, and builds a
 * TraceEndInfo from the end event and the hops so far.
 */
package com.mitator.xspeed.base.ping

/**
 * TraceRecord records trace events happened during a trace process.
 */
class TraceRecord {
    private val hops = ArrayList<OnTraceInfo>()
    /**
     * Read-only view of the same list, so readers also see hops added later.
     */
    val hopsView: List<OnTraceInfo> = hops

    var traceEnd: TraceEndInfo? = null

    fun recordOnTrace(rawOnTraceInfo: TraceEvent.OnTrace) {
        val onTraceInfo = OnTraceInfo(rawOnTraceInfo)
        this.hops.add(onTraceInfo)
    }

    fun recordTraceEnd(rawTraceEndInfo: TraceEvent.TraceEnd) {
        // Each call replaces any earlier end record.
        this.traceEnd = TraceEndInfo(rawTraceEndInfo, hopsView)
    }
}
