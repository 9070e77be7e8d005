/*
 * Turns ping results for one target into diagnosis items, skipping pending ones. Each other result
 * is recorded in the executor's shared lists and re-emitted downstream under this collector's
 * index. The Ref holders are read at every emit, so a hijack code, trusted IPs or flags set by the
 * caller after construction still take effect. When hijack checking is on and a hijack code is
 * present, the item built by convertPingResultToItem is replaced by a domain resolution verdict.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import com.mitator.xspeed.base.network.diagnose.compose.convertPingResultToItem
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.domain.PingStatus
import com.mitator.xspeed.base.network.diagnose.domain.PingResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import unnamed.DiagnosisItem
import unnamed.DiagnosisItemResult

/**
 * Ping 结果收集器，处理 Ping 结果，动态更新详情
 */
internal class PingResultCollector(
    private val hijackCodeRef: Ref.ObjectRef<String>,
    private val executor: DnsDiagnosisExecutor,
    private val pingIp: String,
    private val hijackCheckEnabled: Ref.BooleanRef,
    private val hasExpectedIps: Ref.BooleanRef,
    private val ipsMismatch: Ref.BooleanRef,
    private val trustedIpsRef: Ref.ObjectRef<List<String>>,
    private val collector: FlowCollector<DiagnosisItemResult>,
    private val index: Int
) : FlowCollector<PingResult> {

    override suspend fun emit(value: PingResult) {
        val status = value.status
        // 进行中的状态不输出
        if (status is PingStatus.PendingStatus) return

        // The copy carries the hijack code current at this emit, so each stored result keeps the
        // code that applied when it arrived.
        executor._pingResults.add(value.copy(hijackCode = hijackCodeRef.element))
        if (value.resolvedIp.isNotEmpty() && status is PingStatus.SuccessStatus) {
            // Only successful results with a non-empty IP update the last resolved IP, and
            // failures leave the previous value in place.
            executor._lastResolvedIp = value.resolvedIp
        }
        var item = convertPingResultToItem(value).copy(pingIp = pingIp)
        val hijackSuffix = if (hijackCodeRef.element.isNotEmpty()) " [劫持码:${hijackCodeRef.element}]" else ""

        // If either condition fails, the converted item is emitted unchanged apart from pingIp.
        if (hijackCheckEnabled.element && hijackCodeRef.element.isNotEmpty()) {
            // The order matters: missing expected IPs gives ERROR before any mismatch is checked,
            // and only a mismatch sets the executor's hijack flag.
            item = if (!hasExpectedIps.element) {
                DiagnosisItem("域名解析", "无法正常解析$hijackSuffix", DiagnosisItemStatus.ERROR, pingIp = pingIp)
            } else if (ipsMismatch.element) {
                executor._dnsHijackDetected = true
                val trustedText = if (trustedIpsRef.element.isNotEmpty()) " (${trustedIpsRef.element.joinToString()})" else ""
                DiagnosisItem("域名解析", "可能被劫持$trustedText$hijackSuffix", DiagnosisItemStatus.WARNING, pingIp = pingIp)
            } else {
                var resolvedIp = value.resolvedIp
                if (resolvedIp.isEmpty()) {
                    // Falls back to the first trusted IP when the ping gave none, or to empty when
                    // there is none either.
                    resolvedIp = trustedIpsRef.element.firstOrNull() ?: ""
                }
                val ipText = if (resolvedIp.isNotEmpty()) " ($resolvedIp)" else ""
                val pingText = when (status) {
                    is PingStatus.SuccessStatus -> "，平均：${status.avgDelayMs.toInt()}ms"
                    is PingStatus.Unreachable -> "，Ping不可达（可能禁ICMP）"
                    else -> ""
                }
                // Unreachable and other non-success statuses still report normal resolution but
                // get WARNING instead of SUCCESS.
                val itemStatus = if (status is PingStatus.SuccessStatus) DiagnosisItemStatus.SUCCESS else DiagnosisItemStatus.WARNING
                DiagnosisItem("域名解析", "正常解析$ipText$pingText$hijackSuffix", itemStatus, pingIp = pingIp)
            }
        }
        // Every non-pending result emits again under the same index.
        collector.emit(DiagnosisItemResult(index, item, false))
    }
}
