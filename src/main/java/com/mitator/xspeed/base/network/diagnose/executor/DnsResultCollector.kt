/*
 * Starts the HTTPDNS lookup, the local DNS lookup and one lookup per public DNS server as
 * concurrent IO tasks in the caller's scope. It then waits for all of them. The two single results
 * go back through the Ref holders, and the public results are the return value.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 并行收集DNS解析结果
 *
 * @param httpDnsTrustedIps 填充HTTPDNS可信IP列表
 * @param localDnsIps 填充本地DNS IP列表
 * @return 各公共DNS的解析结果列表（与PUBLIC_DNS_SERVERS顺序一致）
 */
suspend fun collectDnsResults(
    scope: CoroutineScope,
    httpDnsTrustedIps: Ref.ObjectRef<List<String>>,
    localDnsIps: Ref.ObjectRef<List<String>>,
    executor: DnsDiagnosisExecutor,
    domain: String
): List<Pair<String, List<String>>> {
    val httpDnsDeferred = scope.async(Dispatchers.IO) {
        httpDnsDeferred(executor, domain)
    }

    val localDnsDeferred = scope.async(Dispatchers.IO) {
        localDnsDeferred(executor, domain)
    }

    val publicDnsDeferreds = DnsDiagnosisExecutor.PUBLIC_DNS_SERVERS.map { (serverIp, serverName) ->
        scope.async(Dispatchers.IO) {
            publicDnsDeferred(serverName, domain, executor, serverIp)
        }
    }

    // Awaiting begins only after every task has been launched, so the lookups overlap. Each holder
    // is filled only once its own lookup finishes.
    httpDnsTrustedIps.element = httpDnsDeferred.await()
    localDnsIps.element = localDnsDeferred.await()
    // Null results are dropped, so the list keeps the servers' relative order but can be shorter
    // than PUBLIC_DNS_SERVERS.
    return publicDnsDeferreds.awaitAll().filterNotNull()
}
