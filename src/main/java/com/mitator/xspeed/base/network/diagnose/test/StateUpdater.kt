package com.mitator.xspeed.base.network.diagnose.test

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 状态更新处理器
 *
 * 监听测试事件并更新 UI 状态
 */
private class StateUpdater(
    private val state: MutableState<TestUiState>
) : FlowCollector<UserAreaRoamingTester.TestEvent> {

    /**
     * Every branch replaces state.value with a copy, so fields an event does not name keep their
     * earlier values and results build up across events.
     */
    override suspend fun emit(value: UserAreaRoamingTester.TestEvent) {
        when (value) {
            is UserAreaRoamingTester.TestEvent.SimOperatorEvent -> {
                state.value = state.value.copy(
                    currentTask = "获取SIM运营商: ${value.simOperatorCode} (${value.operatorNameValue})",
                    simOperator = value.simOperatorCode,
                    operatorId = value.operatorIdValue,
                    operatorName = value.operatorNameValue,
                    networkOperator = value.networkOperatorCode,
                    networkOperatorName = value.networkOperatorLabel,
                    networkCountryIso = value.countryIsoCode,
                    isNetworkRoaming = value.isRoamingFlag
                )
            }

            is UserAreaRoamingTester.TestEvent.ClientIpEvent -> {
                state.value = state.value.copy(
                    currentTask = "获取客户端IP: ${value.clientAddress}",
                    clientIp = value.clientAddress
                )
            }

            is UserAreaRoamingTester.TestEvent.DnsStartEvent -> {
                // Start events change only the progress text; their results arrive in the matching
                // complete event.
                state.value = state.value.copy(currentTask = "DNS解析: ${value.nameValue} (${value.hostAddress})")
            }

            is UserAreaRoamingTester.TestEvent.DnsCompleteEvent -> {
                // Appends to the existing list instead of replacing it, so results from earlier
                // domains are kept.
                state.value = state.value.copy(dnsResults = state.value.dnsResults + value.resultData)
            }

            is UserAreaRoamingTester.TestEvent.TraceStartEvent -> {
                state.value = state.value.copy(currentTask = "TraceRoute: ${value.nameValue} (${value.hostAddress})")
            }

            is UserAreaRoamingTester.TestEvent.TraceHopEvent -> {
                // Copies the map and assigns a new one. Hops for each name build up in arrival
                // order, and two targets with the same name would share one list.
                val hops = state.value.currentTraceHops.toMutableMap()
                val domainHops = hops.getOrDefault(value.nameValue, emptyList()) + value.hopResultValue
                hops[value.nameValue] = domainHops
                state.value = state.value.copy(currentTraceHops = hops)
            }

            is UserAreaRoamingTester.TestEvent.TraceCompleteEvent -> {
                state.value = state.value.copy(traceResults = state.value.traceResults + value.resultData)
            }

            is UserAreaRoamingTester.TestEvent.IpLocationStartEvent -> {
                state.value = state.value.copy(currentTask = "获取IP归属地 (${value.ipCountValue}个IP)")
            }

            is UserAreaRoamingTester.TestEvent.IpLocationCompleteEvent -> {
                // Replaces the whole map instead of merging it with earlier entries.
                state.value = state.value.copy(
                    currentTask = "IP归属地获取完成",
                    ipLocationMap = value.ipLocationMapData
                )
            }

            is UserAreaRoamingTester.TestEvent.AllCompleteEvent -> {
                // Only the final event and the error event change status. Collected results stay
                // in place after both.
                state.value = state.value.copy(
                    currentTask = "测试完成",
                    status = TestStatus.Idle
                )
            }

            is UserAreaRoamingTester.TestEvent.ErrorEvent -> {
                state.value = state.value.copy(
                    currentTask = "测试出错: ${value.messageText}",
                    status = TestStatus.Error(value.messageText)
                )
            }
        }
    }
}
