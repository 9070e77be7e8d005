package com.mitator.xspeed.base.network.diagnose.domain

/**
 * 域名处理结果
 * 包含 IP 连通性测试结果、解析的真实 IP 和域名劫持检测结果
 */
data class PingResult(
    /** 原始域名 */
    val domain: String,
    /** 域名解析后的真实 IP 地址 */
    val resolvedIp: String = "",
    /** Ping 的域名连通状态 */
    val status: PingStatus = PingStatus.IdleStatus,
    /** 域名劫持检测结果 */
    val hijackCode: String = ""
) {
    /**
     * Logs label this as DomainPingResult, not PingResult, so search logs by that prefix.
     */
    override fun toString(): String =
        "DomainPingResult(domain=$domain, resolvedIp=$resolvedIp, status=$status, hijackCode=$hijackCode)"
}
