/*
 * Adapts one trace's events into the tester's event stream for a single named host. Each hop is
 * recorded in the shared list and re-emitted as OnTraceHop. The final status and last IP are
 * written into Ref boxes, which the creator can read once the trace flow has finished.
 */
package com.mitator.xspeed.base.network.diagnose.test

import com.mitator.xspeed.base.network.diagnose.traceping.TraceEvent
import com.mitator.xspeed.base.network.diagnose.traceping.TraceHopResult
import com.mitator.xspeed.base.network.diagnose.traceping.TraceStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppLogger

/**
 * 内部可变类，用于在闭包中收集 hops 和状态
 */
private class TraceHopCollector(
    val hops: MutableList<TraceHopResult>,
    private val collector: FlowCollector<UserAreaRoamingTester.TestEvent>,
    private val name: String,
    private val host: String,
    val statusRef: Ref.ObjectRef<TraceStatus>,
    val lastIpRef: Ref.ObjectRef<String>
) : FlowCollector<TraceEvent> {
    override suspend fun emit(value: TraceEvent) {
        when (value) {
            is TraceEvent.OnHop -> {
                // The hop is stored before forwarding, so the list already contains it while the
                // downstream collector handles the event.
                hops.add(value.hopResult)
                collector.emit(
                    UserAreaRoamingTester.TestEvent.OnTraceHop(
                        name,
                        host,
                        value.hopResult
                    )
                )
                AppLogger.logDebug("UserAreaRoamingTester TraceRoute Hop ${value.hopResult.hop}: ${value.hopResult.ip}")
            }

            is TraceEvent.OnComplete -> {
                statusRef.element = value.status
                lastIpRef.element = value.lastIp
            }
        }
    }
}
