/*
 * Runs a route trace through PingChecker and turns its listener callbacks into coroutine Flows,
 * either trace events alone or trace events followed by a ping of the last answering IP. Callbacks
 * push events with trySend, so they never suspend the checker's thread. Hops are renumbered to
 * count only those that reported an IP. Cleanup in awaitClose runs whether the flow ends normally
 * or the collector cancels.
 */
package com.mitator.xspeed.base.network.diagnose.traceping

import com.mitator.xspeed.base.network.diagnose.util.PingUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import unnamed.AccConfigManager
import unnamed.PingChecker
import unnamed.SizeInfo

object TraceRouteRepository {

    /**
     * Trace route to [host], emitting each hop result as [TraceEvent].
     * The Flow completes with [TraceEvent.TraceComplete] when tracing finishes.
     * Cancelling the collecting coroutine detaches the listener from the underlying PingChecker.
     */
    fun traceRoute(host: String): Flow<TraceEvent> = callbackFlow {
        var lastHop = 0
        // Counts only hops with a non-empty IP, so callbacks for hops 1, 2 (no IP) and 3 are
        // emitted as hops 1 and 2.
        var hopCount = 0
        // Holds the last IP that answered for the completion event, and stays empty if none did.
        var targetIp = ""

        val listener = object : PingChecker.PingListener {
            override fun onPingResult(hop: Int, ip: String, rtt: Float) {
                lastHop = hop
                if (ip.isNotEmpty()) {
                    targetIp = ip
                    hopCount++
                    val status = if (rtt >= 0) {
                        TraceHopStatus.Success(ip, rtt)
                    } else {
                        TraceHopStatus.Success(ip, -1f)
                    }
                    // A negative rtt still yields a Success hop with delay -1f. trySend returns a
                    // failure instead of suspending when the channel can't take the event.
                    trySend(TraceEvent.OnHop(TraceHopResult(hopCount, status)))
                }
            }

            override fun onFinished(isFinished: Boolean, code: Int) {
                // isFinished takes precedence over code. Otherwise -1 maps to CompletedStatus, -5
                // to IdleStatus, and anything else to Error with the code, e.g. 3 gives Error(3).
                val status = when {
                    isFinished -> TraceStatus.StoppedStatus
                    code == -1 -> TraceStatus.CompletedStatus
                    code == -5 -> TraceStatus.IdleStatus
                    else -> TraceStatus.Error(code)
                }
                trySend(TraceEvent.OnComplete(host, status, hopCount, targetIp))
                // Closing after the completion event ends the Flow and lets awaitClose run.
                close()
            }
        }

        val checker = PingChecker(host, listener)
        checker.ping()

        awaitClose {
            // Clears the checker's listener once the flow completes or is cancelled.
            checker.setListener(null)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Trace route to [host] and then ping the last hop IP.
     * Phase 1 traces the route, phase 2 pings the last hop IP.
     */
    fun traceRouteAndPing(
        host: String,
        pingTimes: Int = 100,
        pingIntervalMills: Int = 40
    ): Flow<DiagnoseEvent> = callbackFlow {
        var lastHop = 0
        // Same renumbering and last-IP tracking as traceRoute. targetIp decides whether phase 2
        // runs.
        var hopCount = 0
        var targetIp = ""

        // Phase 1: trace route
        val listener = object : PingChecker.PingListener {
            override fun onPingResult(hop: Int, ip: String, rtt: Float) {
                lastHop = hop
                if (ip.isNotEmpty()) {
                    targetIp = ip
                    hopCount++
                    val status = if (rtt >= 0) {
                        TraceHopStatus.Success(ip, rtt)
                    } else {
                        TraceHopStatus.Success(ip, -1f)
                    }
                    trySend(DiagnoseEvent.OnTraceHop(TraceHopResult(hopCount, status)))
                }
            }

            override fun onFinished(isFinished: Boolean, code: Int) {
                val status = when {
                    isFinished -> TraceStatus.StoppedStatus
                    code == -1 -> TraceStatus.CompletedStatus
                    code == -5 -> TraceStatus.IdleStatus
                    else -> TraceStatus.Error(code)
                }
                // Unlike traceRoute, this does not close the channel, so the ping phase can still
                // emit.
                trySend(DiagnoseEvent.OnTraceComplete(host, status, hopCount, targetIp))
            }
        }

        val checker = PingChecker(host, listener)
        checker.ping()

        // Phase 2: ping the last hop IP to measure latency
        if (targetIp.isNotEmpty()) {
            // Copies the current config's four ping thresholds into the SizeInfo handed to
            // PingUtils.ping.
            val sizeInfo = SizeInfo().apply {
                height = AccConfigManager.getCurrentConfig().pingThreshold.highDelayThresMills
                width = AccConfigManager.getCurrentConfig().pingThreshold.delayThresMills
                scaleX = AccConfigManager.getCurrentConfig().pingThreshold.lossRateThres
                scaleY = AccConfigManager.getCurrentConfig().pingThreshold.averageRateThres
            }
            // collect suspends this producer until the ping flow ends, relaying progress and
            // result events tagged with targetIp and ignoring other types.
            PingUtils.ping(targetIp, sizeInfo, pingTimes, pingIntervalMills).collect { event ->
                when (event) {
                    is PingUtils.PingEvent.OnPingTime -> {
                        trySend(
                            DiagnoseEvent.OnPingTime(
                                targetIp = targetIp,
                                pingTimeInfo = event.pingTimeInfo,
                                progress = event.progress
                            )
                        )
                    }
                    is PingUtils.PingEvent.OnPingResult -> {
                        trySend(
                            DiagnoseEvent.OnPingResult(
                                targetIp = targetIp,
                                pingResult = event.pingResult
                            )
                        )
                        close()
                    }
                    else -> Unit
                }
            }
        } else {
            // With no hop that reported an IP there is nothing to ping, so failure is reported and
            // the flow closes.
            trySend(DiagnoseEvent.OnPingFailed("No valid IP found"))
            close()
        }

        // After close or cancellation, detaches the trace listener and stops PingUtils.
        awaitClose {
            checker.setListener(null)
            PingUtils.stop()
        }
    }.flowOn(Dispatchers.IO)
}
