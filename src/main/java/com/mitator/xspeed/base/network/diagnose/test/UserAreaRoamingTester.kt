/*
 * Runs a network roaming diagnosis and reports its progress as a stream of events. runFullTest
 * first reads SIM and serving-network details from the platform telephony service. It then
 * resolves an IPv4 address and runs a traceroute for every entry of testDomains at the same time,
 * passing on each start, hop and completion event as it arrives. When all lookups and traces have
 * finished, it sends the collected addresses to a batch location query, logs a summary and emits a
 * final event holding every result. The nested data classes are the values those events carry.
 */
package com.mitator.xspeed.base.network.diagnose.test

import android.content.Context
import android.telephony.TelephonyManager
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.base.acc.accsummary.api.AccSummaryApi
import com.mitator.xspeed.base.network.diagnose.traceping.TraceHopResult
import com.mitator.xspeed.base.network.diagnose.traceping.TraceStatus
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import java.net.Inet6Address
import java.net.InetAddress
import java.util.Collections
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.Base64Helper
import unnamed.CellInfoHelper
import unnamed.LogHelper

/**
 * User-area roaming tester for DNS and traceroute diagnostics.
 *
 * Runs DNS lookups and traceroutes against a set of predefined domains.
 */
object UserAreaRoamingTester {

    /**
     * Prefix put at the start of every log message this object writes.
     */
    private const val TAG = "UserAreaRoamingTester"

    /** Predefined domains for roaming testing. Key is display name, value is domain string. */
    val testDomains: Map<String, String> = mapOf(
        "hok" to "gameserver-a.example",
        "pubgm" to "gameserver-b.example",
        "amazon" to "www.amazon.com",
        "google" to "www.google.com",
        "x" to "www.x.com",
        "meta" to "www.meta.com",
        "membersvr" to "accounts.example",
    )

    /**
     * Builds a SimOperatorInfo from the telephony service. A value the service does not supply
     * becomes an empty string or false. Any exception while building falls back to a record with
     * every string empty, operatorId -1 and roaming false, so a caller always gets a record and
     * never an exception.
     */
    fun getSimOperatorInfo(): SimOperatorInfo {
        return try {
            // The safe cast leaves the manager null when the service is missing or has another
            // type; each read below then uses its fallback value.
            val telephonyManager = MnaContext.appContext
                .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // simOperator identifies the SIM issuer, while networkOperator identifies the network
            // serving the device now; the two can differ while roaming.
            val simOperator = telephonyManager?.simOperator ?: ""
            val networkOperator = telephonyManager?.networkOperator ?: ""
            val networkOperatorName = telephonyManager?.networkOperatorName ?: ""
            val networkCountryIso = telephonyManager?.networkCountryIso ?: ""
            val isNetworkRoaming = telephonyManager?.isNetworkRoaming ?: false
            // The operator name comes in two steps, SIM code to id and then id to name, so both
            // depend only on simOperator.
            val operatorId = CellInfoHelper.getOperatorIdByCode(simOperator)
            val operatorName = CellInfoHelper.getOperatorNameById(operatorId)
            LogHelper.logDebug(
                TAG + " getSimOperatorInfo: simOperator=" + simOperator +
                    ", operatorId=" + operatorId + ", operatorName=" + operatorName
            )
            LogHelper.logDebug(
                TAG + " getSimOperatorInfo: networkOperator=" + networkOperator +
                    ", networkOperatorName=" + networkOperatorName +
                    ", networkCountryIso=" + networkCountryIso +
                    ", isNetworkRoaming=" + isNetworkRoaming
            )
            // operatorName is asserted non-null here, so a null name from the lookup throws and
            // ends in the fallback record below.
            SimOperatorInfo(
                simOperator = simOperator,
                operatorId = operatorId,
                operatorName = operatorName!!,
                networkOperator = networkOperator,
                networkOperatorName = networkOperatorName,
                networkCountryIso = networkCountryIso,
                isNetworkRoaming = isNetworkRoaming
            )
        } catch (e: Exception) {
            LogHelper.logInfo(TAG + " getSimOperatorInfo error: " + e.message)
            // The -1 id matches the default operatorId of TestEvent.OnSimOperator.
            SimOperatorInfo(
                simOperator = "",
                operatorId = -1,
                operatorName = "",
                networkOperator = "",
                networkOperatorName = "",
                networkCountryIso = "",
                isNetworkRoaming = false
            )
        }
    }

    /**
     * Resolve a single host to its first IPv4 address.
     * Returns null if resolution fails.
     */
    suspend fun resolveHostIp(host: String): String? = withContext(Dispatchers.IO) {
        try {
            val addresses = InetAddress.getAllByName(host)
            addresses.firstOrNull { it !is Inet6Address }?.hostAddress
        } catch (e: Exception) {
            // A failure is only logged, and null is returned in its place.
            LogHelper.logError(TAG + " resolveHostIp 失败: host=" + host + ", error=" + e.message)
            null
        }
    }

    /**
     * Run the full roaming test:
     * 1. Parallel DNS lookups for all test domains - callbacks immediately
     * 2. Parallel traceroute for all test domains - callbacks immediately
     * 3. After both DNS and traceroute finish, fetch IP locations in batch - callback once
     */
    fun runFullTest(): Flow<TestEvent> = channelFlow {
        // the collectors below emit from their own coroutines, which a channel flow allows
        suspend fun emit(event: TestEvent) = send(event)
        // SIM details are read once, before any network work, so OnSimOperator is the first event
        // a collector receives.
        val simOperatorInfo = getSimOperatorInfo()
        emit(TestEvent.OnSimOperator(
            simOperator = simOperatorInfo.simOperator,
            operatorId = simOperatorInfo.operatorId,
            operatorName = simOperatorInfo.operatorName,
            networkOperator = simOperatorInfo.networkOperator,
            networkOperatorName = simOperatorInfo.networkOperatorName,
            networkCountryIso = simOperatorInfo.networkCountryIso,
            isNetworkRoaming = simOperatorInfo.isNetworkRoaming
        ))
        // Each result list is appended only by its own collector coroutine below, so each has one
        // writer. The appends follow completion order, not the order of testDomains.
        val dnsResults = mutableListOf<DnsResult>()
        val traceResults = mutableListOf<TraceResult>()
        val ipSet = Collections.synchronizedSet(mutableSetOf<String>())

        // Phase 1: Parallel DNS lookups and traceroute for all domains
        val dnsResultFlow = Channel<TestEvent>(Channel.UNLIMITED)
        // Unlimited buffers let producer jobs send without waiting for a collector. Separate
        // channels let the DNS side and the trace side each close when their own jobs end.
        val traceResultFlow = Channel<TestEvent>(Channel.UNLIMITED)

        // This scope returns only after every job, both closing launches and both collectors have
        // finished, which keeps Phase 2 from starting early. A failing child cancels the others
        // and the exception reaches the catch operator at the end.
        coroutineScope {
            // DNS: for each domain, emit start -> resolve IP -> emit complete (immediate callback)
            val dnsJobs = testDomains.map { (nameValue, host) ->
                async {
                    // Each job sends its start event before resolving, so for one domain
                    // OnDnsStart always comes before OnDnsComplete.
                    dnsResultFlow.send(TestEvent.OnDnsStart(name = nameValue, host = host))
                    var ip = ""
                    var error = ""
                    try {
                        // Uses the same first-IPv4 rule as resolveHostIp, but keeps the exception
                        // message in error. An answer with only IPv6 entries leaves both ip and
                        // error empty.
                        val result = withContext(Dispatchers.IO) {
                            try {
                                val addresses = InetAddress.getAllByName(host)
                                addresses.firstOrNull { it !is Inet6Address }?.hostAddress
                            } catch (e: Exception) {
                                error = e.message ?: ""
                                null
                            }
                        }
                        // A null result becomes an empty ip, which later makes isSuccess false.
                        ip = result ?: ""
                    } catch (e: Exception) {
                        // The outer catch covers anything thrown outside the inner try and gives
                        // the same empty-ip outcome.
                        error = e.message ?: ""
                        ip = ""
                    }
                    // Success means only that an IPv4 address was found. For example, an IPv6-only
                    // host gives isSuccess false with an empty errorMessage.
                    val dnsResult = DnsResult(
                        name = nameValue,
                        host = host,
                        ip = ip,
                        isSuccess = ip.isNotEmpty(),
                        errorMessage = error
                    )
                    // This completion event is what adds the address to ipSet and the result to
                    // dnsResults, through the collector below.
                    dnsResultFlow.send(TestEvent.OnDnsComplete(result = dnsResult))
                }
            }

            // TraceRoute: for each domain, emit start -> run traceroute with real-time hop callbacks -> emit complete
            val traceJobs = testDomains.map { (nameValue, host) ->
                async {
                    // Sent before the trace runs, so a domain's hop events follow its
                    // OnTraceStart.
                    traceResultFlow.send(TestEvent.OnTraceStart(name = nameValue, host = host))
                    // Collects every hop the client reports, in callback order; on success it
                    // becomes the TraceResult's hop list.
                    val hops = mutableListOf<TraceHopResult>()
                    val traceStatus: TraceStatus
                    val lastIpVal: String
                    var traceResultValue: TraceResult
                    try {
                        // Each domain gets its own client instance, while setUseMnaDNS is called
                        // on the class itself with false before every trace.
                        val traceRouteClient = TraceRouteClient()
                        TraceRouteClient.setUseMnaDNS(false)
                        // The trace runs on the IO dispatcher, and its return value becomes the
                        // final status.
                        traceStatus = withContext(Dispatchers.IO) {
                            traceRouteClient.startNewTrace(
                                domain = host,
                                onRouteUpdate = { hopResult ->
                                    hops.add(hopResult)
                                    kotlinx.coroutines.runBlocking {
                                        // The hop callback is a plain function, so runBlocking
                                        // connects it to the suspending send. Because the channel
                                        // is unlimited, the send does not wait for the collector,
                                        // and the callback then returns true.
                                        traceResultFlow.send(
                                            TestEvent.OnTraceHop(name = nameValue, host = host, hopResult = hopResult)
                                        )
                                    }
                                    true
                                }
                            )
                        }
                        lastIpVal = hops
                            .lastOrNull { it.ip.isNotEmpty() && it.ip != "*" }
                            ?.ip
                            ?: ""
                        // Status comes from the client as returned; isComplete and errorMessage
                        // keep their defaults on this path.
                        val traceResult = TraceResult(
                            name = nameValue,
                            host = host,
                            hops = hops,
                            status = traceStatus,
                            lastIp = lastIpVal
                        )
                        traceResultValue = traceResult
                    } catch (e: Exception) {
                        // On an exception the result has no hops, even if some were already
                        // streamed as OnTraceHop events. Its status is FailedStatus and its lastIp
                        // is empty.
                        LogHelper.logError(TAG + " runTrace 失败: host=" + host + ", error=" + e.message)
                        val traceResult = TraceResult(
                            name = nameValue,
                            host = host,
                            hops = emptyList(),
                            status = TraceStatus.FailedStatus,
                            isComplete = true,
                            errorMessage = e.message ?: ""
                        )
                        traceResultValue = traceResult
                    }
                    // Sent on both the success path and the failure path, so every started trace
                    // gets exactly one completion event.
                    traceResultFlow.send(TestEvent.OnTraceComplete(result = traceResultValue))
                }
            }

            // each channel ends once its jobs are done, so the collection below ends too
            launch { dnsJobs.awaitAll(); dnsResultFlow.close() }
            launch { traceJobs.awaitAll(); traceResultFlow.close() }
            // Collect all DNS and trace events in parallel, building up the results
            coroutineScope {
                // Passes DNS events downstream. For completions it also records the result and,
                // when an address was found, adds it to ipSet.
                launch {
                    dnsResultFlow.consumeAsFlow().collect { event ->
                        when (event) {
                            is TestEvent.OnDnsStart -> {
                                // Events are rebuilt with the same fields rather than passed on;
                                // being data classes, the copies equal the originals.
                                emit(TestEvent.OnDnsStart(name = event.name, host = event.host))
                            }
                            is TestEvent.OnDnsComplete -> {
                                dnsResults.add(event.result)
                                // Only lookups that found an address add to the set for the
                                // location query.
                                if (event.result.ip.isNotEmpty()) {
                                    ipSet.add(event.result.ip)
                                }
                                emit(TestEvent.OnDnsComplete(result = event.result))
                            }
                            else -> emit(event)
                        }
                    }
                }
                launch {
                    // Passes trace events, including each live hop, downstream. For completions it
                    // also records the result and the non-empty lastIp.
                    traceResultFlow.consumeAsFlow().collect { event ->
                        when (event) {
                            is TestEvent.OnTraceStart -> {
                                emit(TestEvent.OnTraceStart(name = event.name, host = event.host))
                            }
                            is TestEvent.OnTraceHop -> {
                                emit(TestEvent.OnTraceHop(name = event.name, host = event.host, hopResult = event.hopResult))
                            }
                            is TestEvent.OnTraceComplete -> {
                                // Appended in the order traces finish, which is also the order
                                // later shown in the summary log and RoamingTestResult.
                                traceResults.add(event.result)
                                if (event.result.lastIp.isNotEmpty()) {
                                    ipSet.add(event.result.lastIp)
                                }
                                emit(TestEvent.OnTraceComplete(result = event.result))
                            }
                            else -> emit(event)
                        }
                    }
                }
            }

            // The collectors end only after both channels close, and a channel closes only after
            // its jobs finish. So by this point these awaits return at once, or rethrow a job's
            // failure.
            dnsJobs.awaitAll()
            traceJobs.awaitAll()
        }

        // Phase 2: Fetch IP locations in batch after all DNS and traceroute complete
        emit(TestEvent.OnIpLocationStart(ipCount = ipSet.size))
        // Starts empty, so OnIpLocationComplete is still emitted, with an empty map, when the
        // query fails.
        var ipLocationMap: Map<String, String> = emptyMap()
        try {
            // The query runs even when ipSet is empty; it then sends an empty ip_list.
            ipLocationMap = fetchIpLocations(ipSet)
        } catch (e: Exception) {
            LogHelper.logError(TAG + " fetchIpLocations 失败: " + e.message)
            // A location failure does not stop the test: OnError is followed by
            // OnIpLocationComplete and then by OnAllComplete.
            emit(TestEvent.OnError(message = e.message ?: "IP定位失败"))
        }
        emit(TestEvent.OnIpLocationComplete(ipLocationMap = ipLocationMap))

        // The combined result keeps only the SIM code, the DNS results and the trace results.
        // Operator details and locations reach collectors only through their earlier events.
        val fullResult = RoamingTestResult(
            simOperator = simOperatorInfo.simOperator,
            dnsResults = dnsResults,
            traceResults = traceResults
        )
        // Written before the final event, so the log holds the summary even if the collector stops
        // after OnAllComplete.
        logTestSummary(fullResult)
        // The last event of a run that raised no exception upstream.
        emit(TestEvent.OnAllComplete(result = fullResult))
    }.catch { e ->
        val msg = e.message ?: ""
        // catch only sees exceptions from the producer side above it. Such an exception ends the
        // stream with a single OnError whose message may be empty.
        LogHelper.logDebug(TAG + " runFullTest error: " + msg)
        emit(TestEvent.OnError(message = msg))
    }.flowOn(Dispatchers.IO)

    /**
     * Fetch IP location info in batch.
     * Returns a map of IP address to location string.
     */
    private suspend fun fetchIpLocations(ipSet: Set<String>): Map<String, String> = suspendCancellableCoroutine { cont ->
        val ipArray = JSONArray()
        // Addresses go into the JSON array in the set's iteration order.
        for (ip in ipSet) {
            ipArray.put(ip)
        }
        val ipMap = HashMap<String, String>()

        // The request starts from the base parameters built from the login result, and the address
        // list is added under ip_list.
        val params = MnaNetWorkApi.buildBaseParams(MnaLogin.getLoginRet())
        params.put("ip_list", ipArray)
        val paramStr = params.toString()
        // Base64Helper turns the serialized JSON string into the request body.
        val requestBody: RequestBody = Base64Helper.toRequestBody(paramStr)
        LogHelper.logDebug(TAG + " fetchIpLocations request: " + ipArray)

        // The call is enqueued asynchronously, and the suspended caller resumes from inside
        // whichever callback runs.
        AccSummaryApi.create().getIpInfo(requestBody).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                var respBaseListObj: RespBaseList<RespIpInfo>? = null
                try {
                    // The response body is read through its source, which use closes afterwards; a
                    // null body leaves the parsed object null.
                    respBaseListObj = response.body()?.source()?.use { source ->
                        source.buffer.jsonNullArr<RespBaseList<RespIpInfo>>()
                    }
                    // A missing body or missing data resumes with an empty map rather than an
                    // error.
                    if (respBaseListObj != null && respBaseListObj.data != null) {
                        val ipInfoList = respBaseListObj.data
                        for (info in ipInfoList) {
                            val ipVal = info.ip
                            val area = info.compliance?.named_area
                            if (ipVal != null && area != null) {
                                // Entries without an ip or a named area are skipped. The others
                                // map to four comma-joined parts: country, region, city and ISP.
                                // For example, country A, region B, city C and ISP D become
                                // "A,B,C,D".
                                ipMap[ipVal] = area.country_name + "," + area.region_name + "," + area.city_name + "," + area.isp_str
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogHelper.logError(TAG + " parse getIpInfo error: " + e.message)
                    // A parse failure resumes the caller with that exception. The continuation is
                    // then no longer active, so the resume below is skipped.
                    if (cont.isActive) {
                        cont.resumeWith(Result.failure(e))
                    }
                }

                if (cont.isActive) {
                    // Resumes with the collected map; the empty handler means nothing more is done
                    // if the caller was cancelled meanwhile.
                    cont.resume(ipMap) { }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                LogHelper.logError(TAG + " getIpInfo request failed: " + t.message)
                // A transport failure is rethrown inside runFullTest, where it is logged and
                // turned into OnError.
                if (cont.isActive) {
                    cont.resumeWithException(t)
                }
            }
        })
    }

    /**
     * Log all test results in a formatted summary.
     */
    private fun logTestSummary(result: RoamingTestResult) {
        // Builds one multi-line text: a SIM line, then one block per DNS result and one block per
        // trace, each in completion order.
        val buf = StringBuilder()
        buf.appendLine("========== 测试结果摘要 ==========")
        buf.appendLine("SIM运营商代码: " + result.simOperator)
        buf.appendLine()
        buf.appendLine("--- DNS解析结果 ---")
        for (dns in result.dnsResults) {
            buf.appendLine(dns.name + ": " + dns.host)
            buf.appendLine("  IP: " + dns.ip)
            buf.appendLine("  状态: " + (if (dns.isSuccess) "成功" else "失败 - " + dns.errorMessage))
        }
        buf.appendLine()
        buf.appendLine("--- TraceRoute结果 ---")
        for (trace in result.traceResults) {
            buf.appendLine(trace.name + ": " + trace.host)
            buf.appendLine("  总跳数: " + trace.hops.size)
            buf.appendLine("  最后IP: " + trace.lastIp)
            buf.appendLine("  状态: " + trace.status)
            buf.appendLine("  路径: " + trace.hops.joinToString(" -> ") { hop ->
                if (hop.isSuccess) hop.ip else "*"
            })
        }
        buf.appendLine("==================================")
        // The whole summary is written as a single warning-level log entry.
        LogHelper.logWarning(TAG + "\n" + buf.toString())
    }

    /**
     * SIM card operator info.
     */
    data class SimOperatorInfo(
        val simOperator: String,
        val operatorId: Int,
        val operatorName: String,
        val networkOperator: String,
        val networkOperatorName: String,
        val networkCountryIso: String,
        val isNetworkRoaming: Boolean
    ) {
        /**
         * Prints the same name=value layout a data class would generate, field by field in
         * declaration order.
         */
        override fun toString(): String {
            return "SimOperatorInfo(simOperator=" + simOperator + ", operatorId=" + operatorId +
                ", operatorName=" + operatorName + ", networkOperator=" + networkOperator +
                ", networkOperatorName=" + networkOperatorName + ", networkCountryIso=" + networkCountryIso +
                ", isNetworkRoaming=" + isNetworkRoaming + ")"
        }
    }

    /**
     * Result for a single domain DNS resolution.
     */
    data class DnsResult(
        val name: String,
        val host: String,
        val ip: String,
        val isSuccess: Boolean = false,
        val errorMessage: String = ""
    ) {
        /**
         * Printed under the label DomainDnsResult, which is the label nested inside OnDnsComplete
         * and RoamingTestResult output.
         */
        override fun toString(): String {
            return "DomainDnsResult(name=" + name + ", host=" + host + ", ip=" + ip +
                ", isSuccess=" + isSuccess + ", errorMessage=" + errorMessage + ")"
        }
    }

    /**
     * Result for a single domain traceroute.
     */
    data class TraceResult(
        val name: String,
        val host: String,
        val hops: List<TraceHopResult> = emptyList(),
        val status: TraceStatus = TraceStatus.RunningStatus,
        val lastIp: String = "",
        val isComplete: Boolean = false,
        val errorMessage: String = ""
    ) {
        /**
         * Printed under the label DomainTraceResult, and includes each hop through the hop type's
         * own toString.
         */
        override fun toString(): String {
            return "DomainTraceResult(name=" + name + ", host=" + host + ", hops=" + hops +
                ", status=" + status + ", lastIp=" + lastIp + ", isComplete=" + isComplete +
                ", errorMessage=" + errorMessage + ")"
        }
    }

    /**
     * Full roaming test result.
     */
    data class RoamingTestResult(
        val simOperator: String,
        val dnsResults: List<DnsResult>,
        val traceResults: List<TraceResult>
    ) {
        override fun toString(): String {
            // Nests the toString of every DNS and trace result, so one log line can hold the whole
            // run.
            return "RoamingTestResult(simOperator=" + simOperator + ", dnsResults=" + dnsResults +
                ", traceResults=" + traceResults + ")"
        }
    }

    /**
     * Event types emitted during roaming test execution.
     */
    sealed class TestEvent {

        /** SIM card operator info fetched at the beginning of the test. */
        data class OnSimOperator(
            val simOperator: String,
            val operatorId: Int = -1,
            val operatorName: String = "",
            val networkOperator: String = "",
            val networkOperatorName: String = "",
            val networkCountryIso: String = "",
            val isNetworkRoaming: Boolean = false
        ) : TestEvent() {
            override fun toString(): String {
                // Prints every field, including the defaults -1, empty strings and false when they
                // were not set.
                return "OnSimOperator(simOperator=" + simOperator + ", operatorId=" + operatorId +
                    ", operatorName=" + operatorName + ", networkOperator=" + networkOperator +
                    ", networkOperatorName=" + networkOperatorName + ", networkCountryIso=" + networkCountryIso +
                    ", isNetworkRoaming=" + isNetworkRoaming + ")"
            }
        }

        /** One domain DNS resolution starts. */
        data class OnDnsStart(val name: String, val host: String) : TestEvent() {
            override fun toString(): String {
                return "OnDnsStart(name=" + name + ", host=" + host + ")"
            }
        }

        /** One domain DNS resolution completed, returns immediately. */
        data class OnDnsComplete(val result: DnsResult) : TestEvent() {
            override fun toString(): String {
                // Nests the result's DomainDnsResult text.
                return "OnDnsComplete(result=" + result + ")"
            }
        }

        /** One domain traceroute starts. */
        data class OnTraceStart(val name: String, val host: String) : TestEvent() {
            override fun toString(): String {
                return "OnTraceStart(name=" + name + ", host=" + host + ")"
            }
        }

        /** One traceroute hop completed in real time. */
        data class OnTraceHop(val name: String, val host: String, val hopResult: TraceHopResult) : TestEvent() {
            override fun toString(): String {
                return "OnTraceHop(name=" + name + ", host=" + host + ", hopResult=" + hopResult + ")"
            }
        }

        /** One domain traceroute completed, returns immediately. */
        data class OnTraceComplete(val result: TraceResult) : TestEvent() {
            override fun toString(): String {
                // Nests the result's DomainTraceResult text, including all hops.
                return "OnTraceComplete(result=" + result + ")"
            }
        }

        /** IP location batch query started (after all DNS and traceroute complete). */
        data class OnIpLocationStart(val ipCount: Int) : TestEvent() {
            override fun toString(): String {
                // ipCount is the number of distinct addresses collected from DNS answers and trace
                // end points.
                return "OnIpLocationStart(ipCount=" + ipCount + ")"
            }
        }

        /** IP location batch query completed. */
        data class OnIpLocationComplete(val ipLocationMap: Map<String, String>) : TestEvent() {
            override fun toString(): String {
                // Prints the address-to-location map as a single line.
                return "OnIpLocationComplete(ipLocationMap=" + ipLocationMap + ")"
            }
        }

        /** All tests (DNS + traceroute) completed. Contains the full result. */
        data class OnAllComplete(val result: RoamingTestResult) : TestEvent() {
            override fun toString(): String {
                // Nests the full RoamingTestResult text.
                return "OnAllComplete(result=" + result + ")"
            }
        }

        /** Client IP. */
        data class OnClientIp(val clientIp: String) : TestEvent() {
            override fun toString(): String {
                return "OnClientIp(clientIp=" + clientIp + ")"
            }
        }

        /** Error occurred. */
        data class OnError(val message: String) : TestEvent() {
            override fun toString(): String {
                // The message can be empty when the underlying exception had none.
                return "OnError(message=" + message + ")"
            }
        }
    }

}
