/*
 * Runs network diagnostics for a screen and publishes every result through LiveData posted from
 * worker threads: a traceroute driven by PingChecker, a concurrent ping batch over a set of hosts,
 * a single-host ping whose raw output lines pile up into one string, and an IPv4 lookup.
 * Traceroute hops collect in traceInfosSource. When the trace ends, their IPs are sent to
 * getIpInfo, and the record is republished with hop locations filled in. The _isTracing and
 * _isPinging flags pair each start call with its stop call, so a second start while one is running
 * returns false. Candidate host names mirror the repository's endpoint list, and onCleared stops
 * both the trace and the ping batch.
 */
package com.mitator.xspeed.base.ping

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.base.acc.accsummary.api.AccSummaryApi
import com.mitator.xspeed.core.login.MnaLogin
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import kotlin.concurrent.thread
import org.json.JSONArray
import unnamed.AccConfigManager
import unnamed.BackgroundExecutor
import unnamed.IpInfoResponse
import unnamed.IpLocationRecord
import unnamed.LogHelper
import unnamed.PingChecker
import unnamed.PingHelper
import unnamed.PingListener
import unnamed.PingResult
import unnamed.PingInfo
import unnamed.ResultCallback2
import unnamed.SizeInfo
import unnamed.toRequestBody

class TracePingViewModel(application: Application) : AndroidViewModel(application) {
    private val tracePingRepository: TracePingRepository = TracePingRepository(application)
    private val _candidateTraceHostNames = MutableLiveData<List<String>>()
    val candidateTraceHostNames: LiveData<List<String>> = _candidateTraceHostNames
    /**
     * Starts as false through postValue, so observers see false only once the main thread handles
     * the post.
     */
    private val _isTracingObservable = MutableLiveData<Boolean>().apply { postValue(false) }
    val isTracingObservable: LiveData<Boolean> = _isTracingObservable
    /**
     * Set by traceRoute and cleared by stopTraceRouteInternal, which also runs from onFinished on
     * the trace thread.
     */
    private var _isTracing = false
    private val traceRouteListener = object : PingChecker.PingListener {
        // Numbers only accepted hops, starting at 1, so it can differ from ttl; it resets when a
        // trace ends and when a fresh record is created.
        private var hopIndex = 1
        override fun onFinished(success: Boolean, hops: Int) {
            LogHelper.logDebug("onTraceEnd($success, $hops)")
            hopIndex = 1
            // A trace can end before any hop arrives, leaving traceInfosSource null after
            // traceRoute reset it; an empty record gives the end event somewhere to go.
            if (traceInfosSource == null) {
                traceInfosSource = TraceRecord()
            }
            traceInfosSource!!.recordTraceEnd(TraceEvent.TraceEnd(success, hops))
            // Attribution lookup is queued before the state is cleared, and it reads
            // traceInfosSource later on the background executor.
            collectAttributions()
            stopTraceRouteInternal()
        }

        override fun onPingResult(ttl: Int, ip: String, delay: Float) {
            LogHelper.logDebug("onTrace($ttl, $ip, $delay)")
            if (traceInfosSource == null) {
                traceInfosSource = TraceRecord()
                hopIndex = 1
            }
            val traceEvent = TraceEvent.OnTrace(ttl, ip, delay)
            // Hops with an invalid delay are dropped without using a hop number: valid ttl 1
            // becomes hop 1, invalid ttl 2 is skipped, and valid ttl 3 becomes hop 2.
            if (!traceEvent.isDelayValid) return
            traceEvent.currentHop = hopIndex++
            traceInfosSource!!.recordOnTrace(traceEvent)
            _onTraceInfo.postValue(traceInfosSource!!.hopsView.last())
        }
    }
    private val _onTraceInfo = MutableLiveData<OnTraceInfo>()
    val onTraceInfo: LiveData<OnTraceInfo> = _onTraceInfo

    /**
     * Written from the trace thread and read from the background executor and the network
     * callback.
     */
    @Volatile
    internal var traceInfosSource: TraceRecord? = null
    internal val _traceInfos = MutableLiveData<TraceRecord>()
    val traceInfos : MutableLiveData<TraceRecord> = _traceInfos

    private val _isPingingObservable = MutableLiveData<Boolean>().apply { postValue(false) }
    val isPingingObservable: LiveData<Boolean> = _isPingingObservable
    private var _isPinging = false
    private val pingListener = object: PingListener {
        override fun onPingResult(pingResult: PingResult) {
            LogHelper.logDebug("onPingResult($pingResult)")
            _pingResult.postValue(pingResult)
        }

        override fun onPingTime(ip: String, delayMills: Int) {
            LogHelper.logDebug("onPingTime($ip, $delayMills)")
            _onPingInfo.postValue(PingInfo(ip, delayMills))
        }
    }
    private val _onPingInfo = MutableLiveData<PingInfo>()
    val onPingInfo: LiveData<PingInfo> = _onPingInfo
    private val _pingResult = MutableLiveData<PingResult>()
    val pingResult :LiveData<PingResult> = _pingResult
    private val ipCategoryInfoProvider = PingListProvider()
    var mCurDomainCategoryInfo: DomainCategoryInfo? = null;
    private var ipInfoProvider = PingListProvider()
    private var pingExecutor: ThreadPoolExecutor? = null
    @Volatile
    private var traceRoute: PingChecker? = null

    /**
     * Makes a new listener for each ping(hostname) call, so the identity check inside onResultLine
     * can tell the latest run from older ones.
     */
    private val pingResultListenerProvider: () -> PingHelper.PingResultListener = {
        object: PingHelper.PingResultListener{
            override fun onResultLine(resultLine: String) {
                // check whether current listener is latest
                if (this != pingResultListener) return
                LogHelper.logDebug("[TracePingViewModel] resultLine: $resultLine")
                // Each line gets a trailing newline, and the whole text so far is posted again,
                // not just the new line.
                rawPingResult += (resultLine + "\n")
                _rawPingResultLiveData.postValue(rawPingResult)
            }
        }
    }

    private val _curLookupInfoLiveData = MutableLiveData<IpLocationRecord>()
    val curLookupInfoLiveData: LiveData<IpLocationRecord> = _curLookupInfoLiveData

    @Volatile
    private var pingResultListener : PingHelper.PingResultListener? = null

    private var rawPingResult = ""
    private val _rawPingResultLiveData = MutableLiveData<String>()
    val rawPingResultLiveData : LiveData<String>  = _rawPingResultLiveData

    /**
     * Swapping in a fresh listener makes output from an earlier ping thread be ignored; that
     * thread itself is not stopped here.
     */
    fun ping(hostname: String) {
        val listener = pingResultListenerProvider.invoke()
        pingResultListener = listener
        rawPingResult = ""
        _rawPingResultLiveData.postValue(rawPingResult)
        thread(name = "ping-$hostname") {
            LogHelper.logDebug("[TracePingViewModel] ping: $hostname")
            PingHelper.pingHost(hostname, 10, listener)
        }
    }

    init {
        // Observer callbacks arrive on the main thread, which is why value is assigned directly
        // here.
        tracePingRepository.endPointsObservable.observeForever {
            _candidateTraceHostNames.value = it.map{endPoint -> endPoint.hostName}
        }
    }

    /**
     * Hops whose attribution is UnknownLocation become empty strings and are left out of ip_list.
     * For example, hops A (unknown), B and C send [B, C]. If the reply holds only B with location
     * "X", then B gets HostLocation("X"), C gets InvalidLocation and A keeps its attribution.
     * _traceInfos is posted only from onSuccess. The try covers only submitting the task, not the
     * work it does later.
     */
    private fun collectAttributions() {
        try {
            BackgroundExecutor.getInstance().execute {
                traceInfosSource?.hopsView?.map { if (it.attribution !is PingLocation.UnknownLocation) it.rawOnTraceInfo.ip else "" }?.let { hostAddresses ->
                    val ipList = JSONArray()
                    for (s in hostAddresses) {
                        if (!TextUtils.isEmpty(s)) ipList.put(s)
                    }
                    val text = MnaNetWorkApi.buildBaseParams(MnaLogin.loginRet).apply { put("ip_list", ipList) }.toString()
                    AccSummaryApi.apiService.getIpInfo(text.toRequestBody()).enqueue(object: ResultCallback2<IpInfoResponse>(){
                        override fun onSuccess(result: IpInfoResponse) {
                            val data = result.data?.items
                            traceInfosSource?.hopsView?.forEach {
                                if (it.attribution !is PingLocation.UnknownLocation) {
                                    val hostname = it.rawOnTraceInfo.ip
                                    if (!TextUtils.isEmpty(hostname)) {
                                        val hostLocation = data?.firstOrNull { item -> item.ip == hostname }?.location ?: ""
                                        it.attribution =
                                            if (!TextUtils.isEmpty(hostLocation)) PingLocation.ResolvedLocation.HostLocation(hostLocation) else PingLocation.InvalidLocation
                                    }
                                }
                            }
                            _traceInfos.postValue(traceInfosSource)
                        }
                    })
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun getIpCategoryInfos(callback: (itemList: List<DomainCategoryInfo>) -> Unit) {
        ipCategoryInfoProvider.provide {
            callback.invoke(it)
        }
    }

    fun getIpInfos(callback: (itemList: List<DomainInfo>) -> Unit) {
        // With no category selected, an empty category string is passed to the provider.
        ipInfoProvider.provide(mCurDomainCategoryInfo?.category ?: "") {
            callback.invoke(it)
        }
    }

    private fun stopPingInternal() {
        PingHelper.stop()
        // shutdownNow interrupts pool threads; this method is also run by the waiter task inside
        // the same pool once every host finishes.
        pingExecutor?.shutdownNow()
        pingExecutor = null
        _isPinging = false
        _isPingingObservable.postValue(false)
    }

    private fun stopTraceRouteInternal() {
        // No stop call is made on the checker; its listener is detached and the reference dropped.
        traceRoute?.setListener(null)
        traceRoute = null
        _isTracing = false
        _isTracingObservable.postValue(false)
    }

    /**
     * Example: " a.com " matching an endpoint with traceAddress "t" returns "t"; an unknown name,
     * or a null endpoint list (the !! throws and the catch handles it), returns the trimmed name
     * "a.com".
     */
    fun getTraceAddr(hostname: String): String {
        val s = hostname.trim()
        return try {
            tracePingRepository.endPointsObservable.value!!.filter { s == it.hostName }.let { if (it.isNotEmpty()) it[0].traceAddress else s }
        } catch (e: Exception) {
            s
        }
    }

    fun lookup(hostname: String) {
        BackgroundExecutor.getInstance().execute { _curLookupInfoLiveData.postValue(IpLocationRecord(try {
            // Picks the first IPv4 address; if there is none or resolution fails, it posts an
            // empty address. The second field is always empty and the time is the current clock in
            // milliseconds.
            InetAddress.getAllByName(hostname).first { it is Inet4Address }.hostAddress ?: ""
        } catch(e: Exception) { "" }, "", System.currentTimeMillis())) }
    }

    fun markTraced(hostname: String): Boolean {
        val s = hostname.trim()
        // A known endpoint counts as traced without touching the repository; any other name goes
        // to markHostTraced.
        return tracePingRepository.endPointsObservable.value!!.any { s == it.hostName } || tracePingRepository.markHostTraced(
            s
        )
    }

    override fun onCleared() {
        super.onCleared()
        stopTraceRouteInternal()
        stopPingInternal()
    }

    fun ping(ips: Set<String>): Boolean {
        val pinging = _isPinging
        if (!pinging) {
            // One thread per host plus one for the waiter task, so every ping and the waiter can
            // run at the same time.
            pingExecutor = Executors.newFixedThreadPool(ips.size + 1) { r ->
                Thread(
                    r,
                    "ping"
                )
            } as ThreadPoolExecutor
            // The trimmed list keeps one entry per set element, so the latch count matches the
            // number of ping tasks.
            val latch = CountDownLatch(ips.size)
            val list =  ips.map { it.trim() }
            for (hostname in list) {
                pingExecutor!!.execute {
                    val pingSizeInfo = SizeInfo()
                    // The current config's thresholds are carried to startPing in SizeInfo's
                    // height, width, scaleX and scaleY fields.
                    pingSizeInfo.height = AccConfigManager.getCurrentConfig().pingThreshold.highDelayThresMills
                    pingSizeInfo.width = AccConfigManager.getCurrentConfig().pingThreshold.delayThresMills
                    pingSizeInfo.scaleX = AccConfigManager.getCurrentConfig().pingThreshold.lossRateThres
                    pingSizeInfo.scaleY = AccConfigManager.getCurrentConfig().pingThreshold.averageRateThres
                    PingHelper.startPing(pingListener, hostname, PING_COUNT, PING_INTERVAL_MILLS, PingHelper.getPingCommand(getApplication(), hostname), pingSizeInfo)
                    latch.countDown()
                }
            }
            pingExecutor!!.execute {
                try {
                    // An interrupted wait is swallowed, and the pinging state is still cleared
                    // below.
                    latch.await()
                } catch (e: Exception) {
                }
                stopPingInternal()
            }
            // shutdown accepts no new tasks but lets the queued ping tasks and the waiter run.
            pingExecutor!!.shutdown()
            _isPinging = true
            _isPingingObservable.postValue(true)
        }
        // Returns true only when this call started a batch.
        return !pinging
    }

    fun stopPing(): Boolean {
        val pinging = _isPinging
        if (pinging) {
            stopPingInternal()
        }
        // Returns whether a batch was running when this was called.
        return  pinging
    }

    fun stopTraceRoute(): Boolean {
        val tracing = _isTracing
        if (tracing) {
            stopTraceRouteInternal()
        }
        return tracing
    }

    fun traceRoute(traceAddr: String): Boolean {
        val tracing = _isTracing
        if (!tracing) {
            thread {
                // The checker is created and run on its own thread, and traceRoute is assigned
                // there, not on the caller's thread.
                traceRoute = PingChecker(traceAddr.trim(), traceRouteListener)
                traceRoute!!.ping()
            }
            // Clearing the record makes the listener start a new TraceRecord at the first hop.
            traceInfosSource = null
            _isTracing = true
            _isTracingObservable.postValue(true)
        }
        return !tracing
    }

    fun unmarkTraced(hostname: String): Boolean {
        // The name is trimmed to match how markTraced stores it.
        return tracePingRepository.unmarkHostTraced(hostname.trim())
    }

    companion object {
        /**
         * Each host in a batch gets PING_COUNT pings with this interval passed to startPing.
         */
        private const val PING_INTERVAL_MILLS = 100
        private const val PING_COUNT = 200
    }
}
