package com.mitator.xspeed.base.network.diagnose.test

import com.mitator.xspeed.base.network.diagnose.test.UserAreaRoamingTester.DnsResult
import com.mitator.xspeed.base.network.diagnose.test.UserAreaRoamingTester.TraceResult
import com.mitator.xspeed.base.network.diagnose.traceping.TraceHopResult

/**
 * 漫游测试的 UI 状态。
 */
data class TestUiState(
    val status: TestStatus = TestStatus.Idle,
    val simOperator: String = "",
    val operatorId: Int = -1,
    val operatorName: String = "",
    val networkOperator: String = "",
    val networkOperatorName: String = "",
    val networkCountryIso: String = "",
    val isNetworkRoaming: Boolean = false,
    val clientIp: String = "",
    val currentTask: String = "",
    val dnsResults: List<DnsResult> = emptyList(),
    val traceResults: List<TraceResult> = emptyList(),
    val currentTraceHops: Map<String, List<TraceHopResult>> = emptyMap(),
    val ipLocationMap: Map<String, String> = emptyMap()
)
