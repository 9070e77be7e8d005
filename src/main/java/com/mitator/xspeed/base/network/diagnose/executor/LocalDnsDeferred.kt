package com.mitator.xspeed.base.network.diagnose.executor

/**
 * 本地 DNS 解析
 */
fun localDnsDeferred(executor: DnsDiagnosisExecutor, domain: String): List<String> = executor.getLocalDnsIps(domain)

/**
 * HTTPDNS 可信 IP 查询
 */
fun httpDnsDeferred(executor: DnsDiagnosisExecutor, domain: String): List<String> = executor.getHttpDnsTrustedIps(domain)
