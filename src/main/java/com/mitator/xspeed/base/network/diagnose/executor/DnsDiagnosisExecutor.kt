/*
 * Diagnoses DNS for each configured domain and reports progress as a cold Flow of item results.
 * For each domain it queries the HttpDNS resolver for IPv4 addresses and a hijack code, and pings
 * the domain. Unless hijack detection is off, it then compares answers from the public servers,
 * from HttpDNS and from the system resolver. Domain i owns result indices 3i, 3i+1 and 3i+2; each
 * index is first emitted as running, then re-emitted with the same index as a final item. Outcomes
 * are also kept in executor fields that callers read after collection. Public servers are queried
 * with hand-built UDP A-record packets, which a minimal reader parses.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import com.mitator.xspeed.base.network.diagnose.constants.DiagnoseDetailType
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.domain.DomainPingRepository
import com.mitator.xspeed.base.network.diagnose.domain.PingResult
import com.mitator.xspeed.base.network.diagnose.domain.PingStatus
import com.mitator.xspeed.core.MnaContext
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.DiagnosisItem
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisStep
import unnamed.HttpDnsResolver
import unnamed.KeyValueStore
import unnamed.LogHelper

/**
 * DNS诊断执行器
 *
 * 每个域名输出三条诊断项：
 * 1. 域名解析结论 — 解析状态
 * 2. 劫持检测结论 — 含多DNS对比详情
 * 3. 检测数据 — 多DNS解析一致性数据
 *
 * 同时提供单域名数据访问：
 * - lastResolvedIp: 最后解析的IP
 * - multiDnsResults: 多DNS解析结果
 * - pingResults: Ping测试结果列表
 *
 * @property domains 待诊断的域名列表（名称 → 域名）
 */
class DnsDiagnosisExecutor(
    private val domains: List<Pair<String, String>>,
    private val isCustomDomain: Boolean = false,
    private val enableHijackDetection: Boolean = true
) : DiagnosisStep {

    companion object {
        private const val TAG = "DnsDiagnosisExecutor"

        /**
         * 公共DNS服务器列表（地址[:端口] → 名称）: the "diagnoseDnsServers" setting
         * ("名称=地址:端口;…") when set, else the public servers below on port 53.
         */
        internal val PUBLIC_DNS_SERVERS: List<Pair<String, String>>
            get() = KeyValueStore.readConfig("diagnoseDnsServers", "").split(";").filter { it.contains("=") }
                .map { it.substringAfter("=").trim() to it.substringBefore("=").trim() }
                .ifEmpty { DEFAULT_DNS_SERVERS }

        /**
         * The fallback list is used whenever the setting yields no entry containing "="; these
         * entries carry no port, so resolveWithDnsServer sends them to DNS_PORT.
         */
        private val DEFAULT_DNS_SERVERS = listOf(
            "8.8.8.8" to "Google",
            "1.1.1.1" to "Cloudflare",
            "114.114.114.114" to "114DNS",
            "223.5.5.5" to "AliDNS",
            "208.67.222.222" to "OpenDNS"
        )

        /**
         * Used when a server entry has no ":port" suffix.
         */
        private const val DNS_PORT = 53

        /** DNS查询超时时间（毫秒） */
        private const val DNS_QUERY_TIMEOUT_MS = 5000
    }
    
    override val phase: DiagnosisPhase = DiagnosisPhase.DNS
    /**
     * Reserves three slots per domain even when enableHijackDetection is false, in which case only
     * the first slot of each domain is ever emitted.
     */
    override val itemCount: Int get() = domains.size * 3

    // === 聚合后的诊断结果 ===
    internal var _lastResolvedIp: String? = null
    /** 最后解析的IP */
    val lastResolvedIp: String? get() = _lastResolvedIp

    /**
     * Set only from the HttpDNS hijack code of any domain during a run, never from the
     * multi-server comparison, and it stays true for the rest of that run.
     */
    internal var _dnsHijackDetected: Boolean = false
    /** 是否检测到DNS劫持 */
    val dnsHijackDetected: Boolean get() = _dnsHijackDetected

    /**
     * Filled once per domain after the public-server queries, keyed by domain and then by server
     * display name; execute does not clear it, so a domain's entry from an earlier run stays until
     * that domain is diagnosed again.
     */
    private val _multiDnsResults = mutableMapOf<String, MutableMap<String, List<String>>>()
    /** 多DNS解析结果 (domain -> DNS名称 -> ips) */
    val multiDnsResults: Map<String, Map<String, List<String>>> get() = _multiDnsResults

    /**
     * Receives every non-pending ping result of the current run; the public getter hands out a
     * snapshot copy.
     */
    internal val _pingResults = mutableListOf<PingResult>()
    /** Ping测试结果列表 */
    val pingResults: List<PingResult> get() = _pingResults.toList()

    /**
     * The flow is cold, so each collection resets the ping list, last IP and hijack flag before
     * any domain is processed; collecting twice runs the whole diagnosis twice.
     */
    override fun execute(): Flow<DiagnosisItemResult> = flow {
        val context = MnaContext.getAppContext()
        _pingResults.clear()
        _lastResolvedIp = null
        _dnsHijackDetected = false

        for (index in domains.indices) {
            val domainPair = domains[index]
            val name = domainPair.first
            val domain = domainPair.second
            // For example, the second domain (index 1) uses slots 3, 4 and 5.
            val baseIndex = index * 3
            val conclusionIndex = baseIndex + 1
            val dataIndex = baseIndex + 2
            val labelWithOp = "$name ($domain)"

            // BaseIndex：域名解析结论 — running
            emit(DiagnosisItemResult(
                index = baseIndex,
                item = DiagnosisItem("域名解析", "检测中...", DiagnosisItemStatus.RUNNING, groupTitle = labelWithOp),
                isRunning = true
            ))

            // 步骤1: 使用 HttpDNS SDK 解析 IPv4 地址
            var httpDnsIps = emptyList<String>()
            // These defaults stand when the HttpDNS call throws or returns nothing usable, which
            // leaves the ping result alone to decide resolution below.
            var hijackErrorCode = ""
            var canResolveNormally = false
            var mayBeHijacked = false
            // True only when a non-blank hijack code was parsed; it selects whether the hijack
            // code or the ping decides the resolution status.
            var httpDnsResolved = false
            try {
                val httpDnsResult = HttpDnsResolver.getService(context)
                    .getHostByNameForAllRecursiveErrCode("HttpDnsDemo", domain, 2000) ?: ""
                val (ips, hijackCode) = parseHttpDnsResult(httpDnsResult)
                httpDnsIps = ips
                hijackErrorCode = hijackCode
                val (canNormal, hijacked) = analyzeHijackCode(hijackCode)
                canResolveNormally = canNormal
                mayBeHijacked = hijacked
                httpDnsResolved = hijackCode.isNotBlank()

                LogHelper.logTaggedDebug(TAG, "HttpDNS SDK返回值: domain=$domain, rawResult='$httpDnsResult'")
                LogHelper.logTaggedDebug(TAG, "解析结果: v4Ips=${httpDnsIps.joinToString()}, hijackCode='$hijackErrorCode'")
                LogHelper.logTaggedDebug(TAG, "劫持码分析: canResolveNormally=$canResolveNormally, mayBeHijacked=$mayBeHijacked")
            } catch (e: IOException) {
                LogHelper.logTaggedError(TAG, "getHostByNameRecursiveErrCode IO failed for domain=$domain: ${e.message}")
            } catch (e: RuntimeException) {
                LogHelper.logTaggedError(TAG, "getHostByNameRecursiveErrCode runtime error for domain=$domain: ${e.message}")
            } catch (e: Exception) {
                LogHelper.logTaggedError(TAG, "getHostByNameRecursiveErrCode unexpected error for domain=$domain: ${e.message}")
            }

            // 步骤2: Ping域名，并输出域名解析结论
            DomainPingRepository.pingDomains(listOf(domain)).collect { pingResult ->
                if (pingResult.status !is PingStatus.PendingStatus) _pingResults.add(pingResult)
                val pingSuccess = pingResult.status is PingStatus.SuccessStatus
                // Written once per run: the first ping result that yields a value wins, taking the
                // ping IP only on success and otherwise the first HttpDNS IP. If both are null,
                // later results and later domains may still fill it.
                if (_lastResolvedIp == null) {
                    // 优先取 Ping 成功的 IP，否则取 HttpDNS 解析到的首个 IP
                    _lastResolvedIp = pingResult.resolvedIp.takeIf { pingSuccess } ?: httpDnsIps.firstOrNull()
                }
                if (mayBeHijacked) {
                    _dnsHijackDetected = true
                }

                // HttpDNS 查询成功时以其劫持码判断解析状态，否则以 Ping 结果判断
                val resolveSuccess = if (httpDnsResolved) canResolveNormally else pingSuccess
                // Branch order matters: failure outranks suspected hijack, which outranks showing
                // the delay. Code "300" on a non-custom domain gives "疑似劫持(劫持码: 300)" with WARNING
                // even when the ping succeeded.
                val dnsLabelText = when {
                    !resolveSuccess -> "解析失败"
                    mayBeHijacked -> "疑似劫持(劫持码: $hijackErrorCode)"
                    // The cast holds because pingSuccess was computed from this same status.
                    pingSuccess -> "${(pingResult.status as PingStatus.SuccessStatus).avgDelayMs.toInt()}ms"
                    else -> "解析成功"
                }

                // Every ping result re-emits the same index, so the last one emitted replaces any
                // earlier one, pending states included.
                emit(DiagnosisItemResult(
                    index = baseIndex,
                    item = DiagnosisItem("域名解析", dnsLabelText, if (!resolveSuccess || mayBeHijacked) DiagnosisItemStatus.WARNING else DiagnosisItemStatus.SUCCESS, groupTitle = labelWithOp),
                    isRunning = false
                ))
            }

            // When disabled, the conclusion and data slots of this domain are never emitted.
            if (enableHijackDetection) {
                emit(DiagnosisItemResult(
                    index = conclusionIndex,
                    item = DiagnosisItem("劫持检测", "检测中...", DiagnosisItemStatus.RUNNING, groupTitle = labelWithOp),
                    isRunning = true
                ))

                emit(DiagnosisItemResult(
                    index = dataIndex,
                    item = DiagnosisItem("检测数据", "等待中...", DiagnosisItemStatus.RUNNING, groupTitle = labelWithOp),
                    isRunning = true
                ))

                // 多源DNS一致性对比（传入 HttpDNS SDK 返回的 IP 用于展示）
                val hijackResult = performMultiDnsHijackDetection(domain, httpDnsSdkIp = httpDnsIps.joinToString())
                emit(DiagnosisItemResult(
                    index = conclusionIndex,
                    item = hijackResult.toConclusionItem(labelWithOp),
                    isRunning = false
                ))
                emit(DiagnosisItemResult(
                    index = dataIndex,
                    item = hijackResult.toDataItem(labelWithOp),
                    isRunning = false
                ))
            }
        }

    }

    /**
     * 根据 HttpDNS 劫持码分析劫持状态
     * @return Pair<能否正常解析, 是否可能被劫持>
     */
    private fun analyzeHijackCode(hijackCode: String): Pair<Boolean, Boolean> {
        // A blank code means HttpDNS gave no verdict; the caller then ignores this pair and relies
        // on the ping.
        if (hijackCode.isBlank()) return Pair(false, false)

        // Only these exact strings are recognised; any other non-blank code maps to 0.
        val hijackCodeInt = when (hijackCode) {
            "200" -> 200
            "201" -> 201
            "300" -> 300
            "400" -> 400
            "500" -> 500
            else -> 0
        }

        // 200 and 201 resolve normally. 300 resolves but is suspect only for non-custom domains.
        // 400 resolves and is always suspect. 500 and unknown codes count as failures, so the
        // domain is reported as failed even when the ping succeeds.
        return when (hijackCodeInt) {
            200 -> Pair(true, false)
            201 -> Pair(true, false)
            300 -> Pair(true, !isCustomDomain)
            400 -> Pair(true, true)
            500 -> Pair(false, false)
            else -> Pair(false, false)
        }
    }

    /**
     * DNS劫持检测结果
     */
    private data class HijackDetectionResult(
        val consistency: Float,
        val resolvedIps: Map<String, List<String>>,
        val successCount: Int,
        val differentIpCount: Int,
        val httpDnsIps: List<String> = emptyList(),
        val localDnsIps: List<String> = emptyList(),
        val httpDnsSdkIps: List<String> = emptyList()
    ) {
        /**
         * 构建包含所有 DNS 解析数据的 detailData，用于 toConclusionItem。
         */
        private fun buildAllDnsDetailData(): Map<String, List<String>> {
            val data = mutableMapOf<String, List<String>>()
            // The trusted HttpDNS addresses are preferred; the SDK addresses from the first step
            // appear only when that lookup returned nothing.
            if (httpDnsIps.isNotEmpty()) {
                data["HttpDNS"] = httpDnsIps.sortedBy { it }
            } else if (httpDnsSdkIps.isNotEmpty()) {
                data["HttpDNS"] = httpDnsSdkIps.sortedBy { it }
            }
            if (localDnsIps.isNotEmpty()) {
                data["本地DNS"] = localDnsIps.sortedBy { it }
            }
            resolvedIps.forEach { (server, ips) ->
                data[server] = ips.sortedBy { it }
            }
            return data
        }

        fun toConclusionItem(groupTitle: String): DiagnosisItem {
            val status: DiagnosisItemStatus
            val statusText: String

            when {
                // With fewer than two responders, consistency is a placeholder, so this check must
                // come first.
                successCount < 2 -> {
                    status = DiagnosisItemStatus.WARNING
                    statusText = "DNS服务器响应不足，无法判断"
                }
                // For example, five responders with three sharing one IP set give 0.6 and pass;
                // two of five give 0.4 and warn.
                consistency < 0.6f -> {
                    status = DiagnosisItemStatus.WARNING
                    statusText = "DNS解析不一致（仅供参考）"
                }
                else -> {
                    status = DiagnosisItemStatus.SUCCESS
                    statusText = "DNS解析一致"
                }
            }

            return DiagnosisItem(
                name = "劫持检测",
                status = status,
                result = statusText,
                diagnoseDetailType = DiagnoseDetailType.DNS_DETAIL,
                dnsDetailData = buildAllDnsDetailData(),
                groupTitle = groupTitle
            )
        }

        fun toDataItem(groupTitle: String): DiagnosisItem {
            val status: DiagnosisItemStatus
            val statusText: String

            when {
                successCount < 2 -> {
                    status = DiagnosisItemStatus.WARNING
                    // The denominator re-reads the configured server list, not the number actually
                    // queried.
                    statusText = "响应: $successCount/${PUBLIC_DNS_SERVERS.size}个DNS服务器"
                }
                consistency < 0.6f -> {
                    status = DiagnosisItemStatus.WARNING
                    // This counts distinct addresses across all servers, not distinct sets: {a,b}
                    // and {a} give 2 here.
                    val uniqueIps = resolvedIps.values.flatten().distinct()
                    // "%.0f" rounds, so 0.6 shows as "60%" and 2/3 as "67%".
                    statusText = "一致性: ${String.format("%.0f", consistency * 100)}% | 解析到${uniqueIps.size}个不同IP"
                }
                else -> {
                    status = DiagnosisItemStatus.SUCCESS
                    statusText = "一致性: ${String.format("%.0f", consistency * 100)}% | ${successCount}个DNS服务器正常"
                }
            }

            return DiagnosisItem(
                name = "检测数据",
                status = status,
                result = statusText,
                groupTitle = groupTitle
            )
        }
    }

    /**
     * 解析HttpDNS SDK返回结果
     * @return Pair<IPv4地址列表, 劫持码>
     */
    private fun parseHttpDnsResult(result: String): Pair<List<String>, String> {
        if (result.isBlank()) {
            return Pair(emptyList(), "")
        }

        LogHelper.logTaggedError(TAG, "parseHttpDnsResult:${result}")
        try {
            val groups = result.split(";")
            // Shorter input is treated like a failed lookup: no addresses and a blank code.
            if (groups.size < 3) {
                return Pair(emptyList(), "")
            }

            // 获取所有IPv4地址（第一组）
            val v4Ips = groups[0].trim().split(",").map { it.trim() }.filter { it.isNotEmpty() }

            // 返回所有IP，由调用者决定使用多少个
            val targetIps = v4Ips

            // 获取劫持码（第三组第一个值）
            val hijackGroup = groups[2]
            // The code is the text before the first "_", or the whole trimmed group when there is
            // no "_".
            val hijackCode = hijackGroup.split("_", limit = 2).firstOrNull()?.trim() ?: ""

            return Pair(targetIps, hijackCode)
        } catch (e: Exception) {
            return Pair(emptyList(), "")
        }
    }

    /**
     * 使用多个公共DNS进行劫持检测，同时采集 HttpDNS 与本地DNS 的解析结果
     * @param domain 要检测的域名
     * @param httpDnsSdkIp HttpDNS SDK 返回的 IP（逗号分隔，用于展示）
     */
    private suspend fun performMultiDnsHijackDetection(domain: String, httpDnsSdkIp: String = ""): HijackDetectionResult {
        // Only servers that returned at least one address are recorded and counted in
        // successCount.
        val resolvedIps = mutableMapOf<String, List<String>>()
        var successCount = 0
        
        LogHelper.logTaggedDebug(TAG, "===== DNS多源解析数据采集开始 =====")
        LogHelper.logTaggedDebug(TAG, "目标域名: $domain")
        
        // 使用coroutineScope并发查询所有DNS
        val (httpDnsTrustedIps, localDnsIps) = coroutineScope {
            // HttpDNS, the local resolver and every public server run as async children;
            // coroutineScope returns only after all of them finish.
            val httpDnsDeferred = async { getHttpDnsTrustedIps(domain) }
            val localDnsDeferred = async { getLocalDnsIps(domain) }
            val dnsResults = PUBLIC_DNS_SERVERS.map { (dnsServer, dnsName) ->
                async {
                    try {
                        val ips = resolveWithDnsServer(domain, dnsServer)
                        if (ips.isNotEmpty()) {
                            dnsName to ips
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        // A throwing or empty server is dropped, so a timeout and an empty answer
                        // both count as no response.
                        null
                    }
                }
            }.mapNotNull { it.await() }
            for (pair in dnsResults) {
                resolvedIps[pair.first] = pair.second
                successCount++
            }
            Pair(httpDnsDeferred.await(), localDnsDeferred.await())
        }
        
        LogHelper.logTaggedDebug(TAG, "HttpDNS可信基准: ${httpDnsTrustedIps.joinToString()}, 本地DNS: ${localDnsIps.joinToString()}")
        LogHelper.logTaggedDebug(TAG, "公共DNS响应: successCount=$successCount/${PUBLIC_DNS_SERVERS.size}")
        // A copy is stored, so the shared map does not alias the result object's map.
        _multiDnsResults[domain] = resolvedIps.toMutableMap()

        // 按解析到的IP集合分组：一致性 = 最大组数量 / 成功数，differentIpCount = 不同IP集合的组数
        val consistency: Float
        val differentIpCount: Int
        // Servers are grouped by identical IP sets, with order ignored. Google {a,b}, Cloudflare
        // {b,a}, AliDNS {c} and OpenDNS {a,b} form groups of 3 and 1, so consistency is 3/4 = 0.75
        // and differentIpCount is 2.
        if (successCount >= 2) {
            val distributions = resolvedIps.values.map { it.toSet() }
            val groupSizes = distributions.groupBy { it }.mapValues { it.value.size }
            consistency = (groupSizes.values.maxOrNull() ?: 0).toFloat() / successCount
            differentIpCount = groupSizes.size
        } else {
            // Below two responders no comparison is possible; the result items check successCount
            // before this value.
            consistency = 1f
            differentIpCount = 0
        }
        
        val consistencyStr = String.format("%.0f", consistency * 100)
        LogHelper.logTaggedDebug(TAG, "===== DNS多源解析数据采集完成: consistency=${consistencyStr}% =====")
        
        // 构建多源IP信息
        val allHttpDnsIps = httpDnsSdkIp.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        
        return HijackDetectionResult(
            consistency = consistency,
            resolvedIps = resolvedIps,
            successCount = successCount,
            differentIpCount = differentIpCount,
            httpDnsIps = httpDnsTrustedIps,
            localDnsIps = localDnsIps,
            httpDnsSdkIps = allHttpDnsIps
        )
    }

    /** 获取可信基准IP（HttpDNS排重结果），返回所有IPv4地址。 */
    internal fun getHttpDnsTrustedIps(domain: String): List<String> {
        return try {
            val result = HttpDnsResolver.getAllAddrsByName(
                MnaContext.getAppContext(), domain
            )
            // 返回所有可信 IP（排重后的），而非只取第一个
            val ips = result.addresses?.toList() ?: emptyList()
            LogHelper.logTaggedDebug(TAG, "HttpDNS 可信基准IP(ForAll): domain=$domain, count=${ips.size}, ips=${ips.joinToString()}")
            ips
        } catch (e: Exception) {
            LogHelper.logTaggedWarning(TAG, "获取HttpDNS可信基准IP失败: domain=$domain, error=${e.message}")
            emptyList()
        }
    }

    /** Get local system DNS resolution IPv4 addresses (supports multiple IPs per domain, filters out IPv6). */
    internal fun getLocalDnsIps(domain: String): List<String> {
        return try {
            // 返回所有IPv4地址
            val ips = InetAddress.getAllByName(domain)
                .mapNotNull { it.hostAddress }
                .filter { it.contains(".") && !it.contains(":") }
            LogHelper.logTaggedDebug(TAG, "本地DNS解析: domain=$domain, ips=${ips.joinToString()}")
            ips
        } catch (e: Exception) {
            LogHelper.logTaggedWarning(TAG, "本地DNS解析失败: domain=$domain, error=${e.message}")
            emptyList()
        }
    }

    /** Resolve domain name using specified DNS server (returns all A records in the answer section) */
    internal fun resolveWithDnsServer(domain: String, dnsServer: String): List<String> {
        val resolvedIps = mutableListOf<String>()
        var socket: DatagramSocket? = null
        try {
            val query = buildDnsQuery(domain)
            LogHelper.logTaggedDebug(TAG, "[resolveWithDnsServer] domain=$domain, dnsServer=$dnsServer, queryPacket size=${query.size}")
            socket = DatagramSocket()
            socket.soTimeout = DNS_QUERY_TIMEOUT_MS
            val serverAddress = InetAddress.getByName(dnsServer.substringBefore(":"))
            val port = dnsServer.substringAfter(":", DNS_PORT.toString()).toInt()
            LogHelper.logTaggedDebug(TAG, "[resolveWithDnsServer] serverAddress=${serverAddress.hostAddress}, port=$port, timeout=${DNS_QUERY_TIMEOUT_MS}ms")
            val packet = DatagramPacket(query, query.size, serverAddress, port)
            socket.send(packet)
            LogHelper.logTaggedDebug(TAG, "[resolveWithDnsServer] 查询包已发送，等待响应...")
            // A datagram longer than 1024 bytes is cut to the buffer size, and the parser stops or
            // throws where the data ends.
            val buffer = ByteArray(1024)
            val responsePacket = DatagramPacket(buffer, buffer.size)
            socket.receive(responsePacket)
            LogHelper.logTaggedDebug(TAG, "[resolveWithDnsServer] 收到响应, length=${responsePacket.length}, from=${responsePacket.address?.hostAddress}")
            // 解析DNS响应，提取所有IP地址
            val ips = parseDnsResponse(responsePacket.data, responsePacket.length)
            LogHelper.logTaggedDebug(TAG, "[resolveWithDnsServer] 解析结果: ${ips.joinToString()}, count=${ips.size}")
            resolvedIps.addAll(ips)
        } catch (e: Exception) {
            LogHelper.logTaggedWarning(TAG, "resolveWithDnsServer($dnsServer) failed: ${e.javaClass.simpleName}: ${e.message}")
        } finally {
            socket?.close()
        }
        return resolvedIps
    }

    /**
     * 构建DNS查询包 (简化实现)
     */
    private fun buildDnsQuery(domain: String): ByteArray {
        // The header is 12 bytes: a random id, flags 0x0100 (recursion desired), one question and
        // zero other records. Each label is written as a length byte followed by its bytes.
        val buffer = ByteBuffer.allocate(512)
        // Header
        buffer.putShort((Math.random() * 0xFFFF).toInt().toShort()) // Transaction ID (随机值)
        buffer.putShort(0x0100)        // Flags
        buffer.putShort(0x0001)        // Questions count
        buffer.putShort(0x0000)        // Answer RRs
        buffer.putShort(0x0000)        // Authority RRs
        buffer.putShort(0x0000)        // Additional RRs
        // Question
        val labels = domain.split(".")
        for (label in labels) {
            val labelBytes = label.toByteArray()
            buffer.put(labelBytes.size.toByte())
            buffer.put(labelBytes)
        }
        buffer.put(0x00.toByte())           // End of name
        buffer.putShort(0x0001)             // Type A
        buffer.putShort(0x0001)             // Class IN
        // Only the written bytes are returned: "example.com" gives 12 header + 13 name + 4
        // type/class = 29 bytes.
        val result = ByteArray(buffer.position())
        buffer.flip()
        buffer.get(result)
        return result
    }

    /**
     * 解析DNS响应提取IP地址
     */
    private fun parseDnsResponse(data: ByteArray, length: Int): List<String> {
        val ips = mutableListOf<String>()
        // A response shorter than the 12-byte header cannot hold counts, so it yields no
        // addresses.
        if (length < 12) return ips

        val buffer = ByteBuffer.wrap(data, 0, length)
        // Skip header (12 bytes)
        buffer.position(4)
        // Counts are masked to unsigned 16 bits; authority and additional records are never read.
        val questionCount = buffer.short.toInt() and 0xFFFF
        val answerCount = buffer.short.toInt() and 0xFFFF
        buffer.position(12)

        // 跳过Question部分
        for (i in 0 until questionCount) {
            skipDnsName(buffer)
            // Skips QTYPE and QCLASS after each question name.
            buffer.position(buffer.position() + 4) // QTYPE + QCLASS
        }

        // 解析Answer部分
        for (i in 0 until answerCount) {
            // Fewer than 12 remaining bytes cannot hold even a minimal record, so parsing stops
            // and keeps what it has collected.
            if (buffer.remaining() < 12) break
            skipDnsName(buffer)
            val type = buffer.short.toInt() and 0xFFFF
            buffer.short // class
            buffer.int // TTL
            val rdLength = buffer.short.toInt() and 0xFFFF

            // Only type-1 answers with 4-byte data become addresses; other records, such as
            // CNAMEs, are skipped by length, so the A records after them are still collected.
            // Masking turns signed bytes into 0–255, e.g. -64 becomes 192.
            if (type == 1 && rdLength == 4) { // A record
                val ip = "${data[buffer.position()].toInt() and 0xFF}.${data[buffer.position() + 1].toInt() and 0xFF}." +
                         "${data[buffer.position() + 2].toInt() and 0xFF}.${data[buffer.position() + 3].toInt() and 0xFF}"
                ips.add(ip)
                buffer.position(buffer.position() + 4)
            } else {
                // Truncated record data ends the parse rather than reading past the datagram.
                if (buffer.remaining() < rdLength) break
                buffer.position(buffer.position() + rdLength)
            }
        }

        return ips
    }

    /**
     * Advances past one encoded name: labels up to a zero byte, or a two-byte compression pointer
     * (top bits 11, e.g. 0xC0 0x0C) that ends the name. A label length that runs past the limit
     * makes position() throw, which resolveWithDnsServer catches.
     */
    private fun skipDnsName(buffer: ByteBuffer) {
        while (buffer.hasRemaining()) {
            val len = buffer.get().toInt() and 0xFF
            if (len == 0) break
            if ((len and 0xC0) == 0xC0) {
                buffer.get() // pointer offset byte
                break
            }
            buffer.position(buffer.position() + len)
        }
    }
}
