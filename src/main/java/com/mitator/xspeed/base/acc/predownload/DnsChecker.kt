package com.mitator.xspeed.base.acc.predownload

import com.mitator.xspeed.api.tools.MnaDns
import com.mitator.xspeed.core.MnaContext
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AppLogger
import unnamed.IpAddressUtils

object DnsChecker {
    private const val TAG = "PREDL:::DnsChecker"

    private const val DEFAULT_DNS_PORT = 53
    private const val DEFAULT_DNS_TIMEOUT_MS = 3000L

    /**
     * DNS解析结果码
     *
     * 定义三种DNS解析状态的常量值。
     */
    const val DNS_RESULT_FAILED = -1       // 解析失败（未进行解析或解析出错）
    const val DNS_RESULT_MISMATCH = 0      // IP不匹配（解析成功但结果与期望IP不一致）
    const val DNS_RESULT_MATCH = 1         // 匹配成功（解析成功且结果与期望IP匹配）


    /**
     * The two result codes each hold one of DNS_RESULT_FAILED, DNS_RESULT_MISMATCH or
     * DNS_RESULT_MATCH. The IP fields are comma-joined lists, or null on failure.
     */
    data class DnsCheckResult(
        val domain: String,
        val systemDnsResultCode: Int,
        val udpDnsResultCode: Int,
        val expectedIp: String,
        val systemDnsIp: String?,
        val udpDnsIp: String?,
        val systemDnsServers: String,
        val systemDnsUseTime: Long,
        val udpDnsUseTime: Long,
        val systemDnsResultMsg: String,
        val udpDnsResultMsg: String
    )

    private data class DnsQueryResult(
        val ip: String?,
        val useTime: Long
    )

    /**
     * Build a DNS query packet (RFC 1035 format).
     * Transaction ID: low 16 bits of the current time in milliseconds.
     * Flags: 0x0100 (standard query, recursion desired).
     * QDCOUNT: 1
     * ANCOUNT: 0
     * NSCOUNT: 0
     * ARCOUNT: 0
     * Query: domain name in DNS wire format +  Type A (1) + Class IN (1)
     */
    private fun buildDnsQuery(domain: String): ByteArray {
        /**
         * This is the RFC 1035 UDP message limit. A name too long for it throws
         * BufferOverflowException, and tryUdpDns turns that into null.
         */
        val buf = ByteBuffer.allocate(512)

        // Transaction ID
        val txid = (System.currentTimeMillis() and 0xFFFF).toShort()
        buf.putShort(txid)

        // Flags: standard query with recursion desired
        buf.putShort(0x0100.toShort())

        // QDCOUNT = 1
        buf.putShort(1.toShort())

        // ANCOUNT = 0, NSCOUNT = 0, ARCOUNT = 0
        buf.putShort(0.toShort())
        buf.putShort(0.toShort())
        buf.putShort(0.toShort())

        // Domain name in DNS label format
        val labels = domain.split(".")
        for (label in labels) {
            val bytes = label.toByteArray(Charsets.UTF_8)
            buf.put(bytes.size.toByte())
            buf.put(bytes)
        }
        buf.put(0.toByte()) // null terminator

        // QTYPE = A (1)
        buf.putShort(1.toShort())

        // QCLASS = IN (1)
        buf.putShort(1.toShort())

        /**
         * Only the written bytes are sent, not the whole 512-byte buffer.
         */
        return buf.array().copyOf(buf.position())
    }

    /**
     * Parse a DNS response and extract all A record IP addresses.
     *
     * DNS Response format:
     * [Header: 12 bytes]
     * [Question section]
     * [Answer section]...
     *
     * Returns the IP addresses as a comma-separated string of dotted addresses, or null if no A record found.
     */
    private fun parseDnsResponse(response: ByteArray): String? {
        try {
            // Fewer than 12 bytes cannot hold a header. Later truncation throws
            // BufferUnderflowException, which the catch below turns into null.
            if (response.size < 12) return null

            val buf = ByteBuffer.wrap(response)

            // Parse header
            buf.getShort() // Transaction ID (skip)
            val flags = buf.getShort().toInt() and 0xFFFF
            // RCODE is the low 4 bits of the flags. Any nonzero value, for example 3 for NXDOMAIN,
            // gives null and so DNS_RESULT_FAILED.
            val rcode = flags and 0x0F
            if (rcode != 0) {
                AppLogger.logInfo("$TAG, parseDnsResponse: DNS error, RCODE=$rcode")
                return null
            }

            val qdcount = buf.getShort().toInt() and 0xFFFF
            val ancount = buf.getShort().toInt() and 0xFFFF
            buf.getShort() // NSCOUNT (skip)
            buf.getShort() // ARCOUNT (skip)

            // Skip Question section
            repeat(qdcount) {
                skipDomainName(buf)
                buf.getShort() // QTYPE
                buf.getShort() // QCLASS
            }

            // Parse Answer section
            val ips = mutableListOf<String>()
            repeat(ancount) {
                skipDomainName(buf)

                val type = buf.getShort().toInt() and 0xFFFF
                buf.getShort() // CLASS
                buf.getInt()   // TTL
                val rdlength = buf.getShort().toInt() and 0xFFFF

                // Only 4-byte type-1 (A) records are read. CNAME and other records are skipped by
                // their rdlength, which keeps the cursor on the next record.
                if (type == 1 && rdlength == 4) { // A record
                    val ip = "${buf.get().toInt() and 0xFF}." +
                            "${buf.get().toInt() and 0xFF}." +
                            "${buf.get().toInt() and 0xFF}." +
                            "${buf.get().toInt() and 0xFF}"
                    ips.add(ip)
                    AppLogger.logWarning("$TAG, parseDnsResponse: resolved IP=$ip")
                } else {
                    // Skip non-A records
                    repeat(rdlength) { buf.get() }
                }
            }

            // The comma-joined format is the same one ipListContains splits. An answer with no A
            // record gives null, not an empty string.
            return if (ips.isNotEmpty()) ips.joinToString(",") else null

        } catch (e: Exception) {
            AppLogger.logInfo("$TAG, parseDnsResponse failed: ${e.message}")
            return null
        }
    }

    /**
     * Skip a domain name in DNS wire format in the ByteBuffer.
     * Domain names may use label compression (pointer with 0xC0 bits).
     */
    private fun skipDomainName(buf: ByteBuffer) {
        while (true) {
            val len = buf.get().toInt() and 0xFF
            when {
                len == 0 -> return           // End of domain name
                (len and 0xC0) == 0xC0 -> {   // Compression pointer
                    buf.get() // skip second byte of pointer
                    return
                }
                else -> {
                    // Regular label, skip len bytes
                    repeat(len) { buf.get() }
                }
            }
        }
    }

    /**
     * 系统DNS线程
     */
    internal fun trySystemDns(domain: String): String? {
        try {
            val ips = IpAddressUtils.resolveAll(domain)
            AppLogger.logWarning("$TAG, trySystemDns result: $ips")
            return if (ips.isEmpty()) {
                AppLogger.logInfo("$TAG, trySystemDns: no IP found")
                null
            } else {
                // Same comma-joined format as the UDP path, so both are compared to expectedIp the
                // same way.
                ips.joinToString(",")
            }
        } catch (e: Exception) {
            AppLogger.logInfo("$TAG, trySystemDns failed: ${e.message}")
            return null
        }
    }

    /**
     * UDP DNS查询线程
     */
    internal fun tryUdpDns(domain: String, dnsServer: String, timeoutMs: Int): String? {
        var socket: DatagramSocket? = null
        try {
            val query = buildDnsQuery(domain)
            AppLogger.logWarning(
                "$TAG, tryUdpDns: query to domain:$domain, dnsServer:$dnsServer:$DEFAULT_DNS_PORT, timeoutMs=$timeoutMs"
            )

            socket = DatagramSocket()
            // receive() throws SocketTimeoutException after timeoutMs, and the catch turns that
            // into null. This bounds the UDP side even after its coroutine is cancelled.
            socket!!.soTimeout = timeoutMs

            val serverAddr = InetAddress.getByName(dnsServer)
            val sendPacket = DatagramPacket(query, query.size, serverAddr, DEFAULT_DNS_PORT)
            socket!!.send(sendPacket)

            // Receive response
            val responseBuf = ByteArray(512)
            val receivePacket = DatagramPacket(responseBuf, responseBuf.size)
            socket!!.receive(receivePacket)

            // This trims to the received length, so the parser sees no stale trailing zeros.
            // Datagrams longer than 512 bytes are cut off by receive().
            val response = receivePacket.data.copyOf(receivePacket.length)
            val result = parseDnsResponse(response)

            return result

        } catch (e: Exception) {
            AppLogger.logInfo(
                "$TAG, tryUdpDns domain:$domain, dnsServer:$dnsServer:$DEFAULT_DNS_PORT,  failed: ${e.message}"
            )
            return null
        } finally {
            // A fresh socket is opened per call and closed on every path, so concurrent checks
            // share no socket.
            socket?.close()
        }
    }

    fun check(
        scope: CoroutineScope,
        domain: String,
        dnsServer: String,
        expectedIp: String,
        timeoutMs: Long = DEFAULT_DNS_TIMEOUT_MS,
        callback: (DnsCheckResult) -> Unit
    ) {
        // The callback runs in the scope's context after the IO work is done. If the scope is
        // cancelled first, it is never called.
        scope.launch {
            val result = doCheck(domain, dnsServer, expectedIp, timeoutMs)
            callback(result)
        }
    }

    /**
     * Suspending version of DNS health check — same logic as [check] but returns
     * the result to the calling coroutine instead of invoking a callback.
     */
    suspend fun checkSuspend(
        domain: String,
        dnsServer: String,
        expectedIp: String,
        timeoutMs: Long = DEFAULT_DNS_TIMEOUT_MS
    ): DnsCheckResult {
        return doCheck(domain, dnsServer, expectedIp, timeoutMs)
    }

    private suspend fun doCheck(
        domain: String,
        dnsServer: String,
        expectedIp: String,
        timeoutMs: Long
    ): DnsCheckResult {
        // Both lookups block a thread, so they run on the IO dispatcher and not on the caller's
        // dispatcher.
        return withContext(Dispatchers.IO) {
            AppLogger.logWarning("$TAG, check: domain=$domain, dnsServer=$dnsServer, expectedIp=$expectedIp, timeoutMs=$timeoutMs")
            AppLogger.logWarning("$TAG, check: System DNS servers: ${MnaDns.getSystemDnsServers(MnaContext.context)}")

            // Run system DNS and UDP DNS concurrently
            val systemDnsDeferred = CoroutineScope(Dispatchers.IO).async {
                val start = System.currentTimeMillis()
                val ip = trySystemDns(domain)
                val end = System.currentTimeMillis()
                // useTime is wall-clock milliseconds spent in the lookup, including any time it
                // waited for a thread.
                DnsQueryResult(ip, end - start)
            }
            val udpDnsDeferred = async {
                val start = System.currentTimeMillis()
                val ip = tryUdpDns(domain, dnsServer, timeoutMs.toInt())
                val end = System.currentTimeMillis()
                DnsQueryResult(ip, end - start)
            }

            // Protect whole DNS check with timeoutMs
            val dnsResults = withTimeoutOrNull(timeoutMs) {
                systemDnsDeferred.await() to udpDnsDeferred.await()
            }

            // Handle timeout: collect already-completed results, cancel others
            val (systemDnsResult, udpDnsResult) = dnsResults ?: run {
                // isCompleted is checked first so that await() returns at once and never suspends
                // past the timeout.
                val sysResult = if (systemDnsDeferred.isCompleted) {
                    systemDnsDeferred.await()
                } else {
                    systemDnsDeferred.cancel()
                    // A lookup still running at the timeout is reported as no IP, which gives
                    // DNS_RESULT_FAILED, with useTime set to exactly timeoutMs.
                    DnsQueryResult(null, timeoutMs)
                }
                val udpResult = if (udpDnsDeferred.isCompleted) {
                    udpDnsDeferred.await()
                } else {
                    udpDnsDeferred.cancel()
                    DnsQueryResult(null, timeoutMs)
                }
                AppLogger.logWarning(
                    "$TAG, check: DNS check timeout, systemResult=$sysResult, udpResult=$udpResult"
                )
                sysResult to udpResult
            }

            AppLogger.logWarning("$TAG, check: System DNS result: ${systemDnsResult.ip}, useTime=${systemDnsResult.useTime}ms")
            AppLogger.logWarning("$TAG, check: UDP DNS result: ${udpDnsResult.ip}, useTime=${udpDnsResult.useTime}ms")

            // A null IP is DNS_RESULT_FAILED. DNS_RESULT_MATCH needs every resolved IP to be in
            // expectedIp, not just one of them.
            val systemDnsMatch = when {
                systemDnsResult.ip == null -> DNS_RESULT_FAILED.toInt()
                ipListContains(systemDnsResult.ip!!, expectedIp) -> DNS_RESULT_MATCH.toInt()
                else -> DNS_RESULT_MISMATCH.toInt()
            }

            val udpDnsMatch = when {
                udpDnsResult.ip == null -> DNS_RESULT_FAILED.toInt()
                ipListContains(udpDnsResult.ip!!, expectedIp) -> DNS_RESULT_MATCH.toInt()
                else -> DNS_RESULT_MISMATCH.toInt()
            }

            // Generate per-method result messages
            val systemDnsResultMsg = getResultMsg(systemDnsMatch.toInt(), systemDnsResult.ip, expectedIp)
            val udpDnsResultMsg = getResultMsg(udpDnsMatch.toInt(), udpDnsResult.ip, expectedIp)

            AppLogger.logWarning(
                "$TAG, check: domain:$domain, systemDnsResultCode=$systemDnsMatch($systemDnsResultMsg), udpDnsResultCode=$udpDnsMatch($udpDnsResultMsg), systemDnsUseTime=${systemDnsResult.useTime}ms, udpDnsUseTime=${udpDnsResult.useTime}ms"
            )

            DnsCheckResult(
                domain = domain,
                systemDnsResultCode = systemDnsMatch,
                udpDnsResultCode = udpDnsMatch,
                expectedIp = expectedIp,
                systemDnsIp = systemDnsResult.ip,
                udpDnsIp = udpDnsResult.ip,
                systemDnsServers = "${MnaDns.getSystemDnsServers(MnaContext.context)}",
                systemDnsUseTime = systemDnsResult.useTime,
                udpDnsUseTime = udpDnsResult.useTime,
                systemDnsResultMsg = systemDnsResultMsg,
                udpDnsResultMsg = udpDnsResultMsg
            )
        }
    }

    /**
     * 将DNS解析结果码转换为可读的描述消息
     *
     * @param resultCode DNS解析结果码（DNS_RESULT_MATCH/DNS_RESULT_MISMATCH/DNS_RESULT_FAILED）
     * @param resolvedIp 实际解析的IP地址
     * @param expectedIp 期望的IP地址
     * @return 可读的结果描述消息
     */
    private fun getResultMsg(resultCode: Int, resolvedIp: String?, expectedIp: String): String {
        return when (resultCode) {
            // The codes are compared by value, so any code outside the three constants falls
            // through to "未知状态".
            DNS_RESULT_FAILED -> {
                "失败(解析失败)"
            }
            DNS_RESULT_MISMATCH -> {
                "失败(IP不匹配,解析:$resolvedIp,期望:$expectedIp)"
            }
            DNS_RESULT_MATCH -> {
                "成功(IP匹配:$resolvedIp)"
            }
            else -> {
                "未知状态"
            }
        }
    }

    /**
     * Check if all resolved IPs are contained in the expected IP set.
     *
     * @param resolvedIps Comma-separated list of resolved IPs from DNS resolution
     * @param expectedIps Comma-separated list of expected/valid IPs
     * @return true if ALL resolved IPs are found in the expected IPs set, false otherwise
     *
     * Examples:
     * - resolved="1.1.1.1", expected="1.1.1.1,6.6.6.6" → true
     * - resolved="6.6.6.6,1.1.1.1", expected="1.1.1.1,6.6.6.6,8.8.8.8" → true
     * - resolved="2.2.2.2", expected="1.1.1.1,6.6.6.6" → false
     * - resolved="1.1.1.1,2.2.2.2", expected="1.1.1.1,6.6.6.6" → false
     * - resolved="1.1.1.1", expected="example.com" → false (comparison with domain is invalid)
     * - resolved="1.1.1.1", expected="" → false
     */
    private fun ipListContains(resolvedIps: String, expectedIps: String): Boolean {
        val resolvedList = resolvedIps.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        val expectedSet = expectedIps.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()

        // Empty resolved list is invalid
        if (resolvedList.isEmpty()) {
            return false
        }

        // All resolved IPs must be in the expected set
        // If expectedSet is empty, no IPs will match
        return resolvedList.all { ip -> ip in expectedSet }
    }
}
