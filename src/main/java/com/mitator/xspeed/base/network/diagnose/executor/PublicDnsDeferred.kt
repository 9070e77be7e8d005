/*
 * Resolves a domain through one given DNS server and pairs the label with the returned IPs,
 * logging each step. An empty result and any thrown Exception both yield null, so the caller can
 * drop that server.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import unnamed.LogHelper

/**
 * 公共 DNS 解析，无结果或失败时返回 null
 *
 * @param label         显示名称
 * @param domain        域名
 * @param executor      DnsDiagnosisExecutor 实例
 * @param server        DNS 服务器
 */
internal suspend fun publicDnsDeferred(
    label: String,
    domain: String,
    executor: DnsDiagnosisExecutor,
    server: String,
): Pair<String, List<String>>? {
    LogHelper.logTaggedDebug("DnsDiagnosisExecutor", "--- 开始查询 $label($domain) ---")

    return try {
        // Failures thrown here are caught below, not rethrown.
        val ips = executor.resolveWithDnsServer(domain, server)
        LogHelper.logTaggedDebug("DnsDiagnosisExecutor", "$label($domain) 返回IP数量: ${ips.size}, IPs: ${ips.joinToString()}")
        if (ips.isNotEmpty()) {
            label to ips
        } else {
            LogHelper.logTaggedWarning("DnsDiagnosisExecutor", "$label($domain) 返回空结果")
            null
        }
    } catch (e: Exception) {
        // Logs only the exception class and message.
        LogHelper.logTaggedWarning("DnsDiagnosisExecutor", "DNS resolve via $label($domain) failed: ${e.javaClass.simpleName}: ${e.message}")
        null
    }
}
