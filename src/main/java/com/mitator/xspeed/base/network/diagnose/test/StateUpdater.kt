/*
 * Turns each test event into a new TestUiState by copying the current value with some fields
 * changed and assigning it back, so Compose readers of the MutableState see every step. Start
 * events mostly rewrite the currentTask text, completion events append results, and OnAllComplete
 * or OnError end the run by setting the status. It keeps no state of its own beyond the
 * MutableState it was given.
 */
package com.mitator.xspeed.base.network.diagnose.test

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 状态更新处理器
 *
 * 监听测试事件并更新 UI 状态
 */
internal class StateUpdater(
    private val state: MutableState<TestUiState>
) : FlowCollector<UserAreaRoamingTester.TestEvent> {

    override suspend fun emit(value: UserAreaRoamingTester.TestEvent) {
        // Each branch replaces state.value as a whole rather than mutating it, which is what makes
        // the change observable.
        when (value) {
            is UserAreaRoamingTester.TestEvent.OnSimOperator -> {
                state.value = state.value.copy(
                    currentTask = "获取SIM运营商: ${value.simOperator} (${value.operatorName})",
                    simOperator = value.simOperator,
                    operatorId = value.operatorId,
                    operatorName = value.operatorName,
                    networkOperator = value.networkOperator,
                    networkOperatorName = value.networkOperatorName,
                    networkCountryIso = value.networkCountryIso,
                    isNetworkRoaming = value.isNetworkRoaming
                )
            }

            is UserAreaRoamingTester.TestEvent.OnClientIp -> {
                state.value = state.value.copy(
                    currentTask = "获取客户端IP: ${value.clientIp}",
                    clientIp = value.clientIp
                )
            }

            is UserAreaRoamingTester.TestEvent.OnDnsStart -> {
                state.value = state.value.copy(currentTask = "DNS解析: ${value.name} (${value.host})")
            }

            is UserAreaRoamingTester.TestEvent.OnDnsComplete -> {
                // Completion events leave currentTask unchanged, so the text set by the matching
                // start event stays visible; results are appended in arrival order.
                state.value = state.value.copy(dnsResults = state.value.dnsResults + value.result)
            }

            is UserAreaRoamingTester.TestEvent.OnTraceStart -> {
                state.value = state.value.copy(currentTask = "TraceRoute: ${value.name} (${value.host})")
            }

            is UserAreaRoamingTester.TestEvent.OnTraceHop -> {
                // The map is copied first so the previous state's map is never altered. Hops are
                // grouped by event name: with {"a": [h1]}, a hop h2 for "a" gives {"a": [h1, h2]},
                // and two traces sharing a name would merge.
                val hops = state.value.currentTraceHops.toMutableMap()
                val domainHops = hops.getOrDefault(value.name, emptyList()) + value.hopResult
                hops[value.name] = domainHops
                state.value = state.value.copy(currentTraceHops = hops)
            }

            is UserAreaRoamingTester.TestEvent.OnTraceComplete -> {
                state.value = state.value.copy(traceResults = state.value.traceResults + value.result)
            }

            is UserAreaRoamingTester.TestEvent.OnIpLocationStart -> {
                state.value = state.value.copy(currentTask = "获取IP归属地 (${value.ipCount}个IP)")
            }

            is UserAreaRoamingTester.TestEvent.OnIpLocationComplete -> {
                state.value = state.value.copy(
                    currentTask = "IP归属地获取完成",
                    ipLocationMap = value.ipLocationMap
                )
            }

            is UserAreaRoamingTester.TestEvent.OnAllComplete -> {
                // A finished run returns the status to Idle.
                state.value = state.value.copy(
                    currentTask = "测试完成",
                    status = TestStatus.Idle
                )
            }

            is UserAreaRoamingTester.TestEvent.OnError -> {
                state.value = state.value.copy(
                    currentTask = "测试出错: ${value.message}",
                    status = TestStatus.Error(value.message)
                )
            }
        }
    }
}
