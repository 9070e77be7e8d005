/*
 * Picks and caches acceleration lines (CLBs, or country lines) and media lists for an app. It
 * fetches the cloud config over the main network and a secondary network at the same time, keeps
 * the first result that succeeds, and falls back to the cache when both fail. Per-app state lives
 * in KeyValueStore under keys that end with the appId: the user-selected CLB, the recommended CLB,
 * the selected media second hop and the cached CLB line JSON. After each successful fetch the
 * recommended CLB is rewritten. When the "recommendClbOptimize" flag is "1", parallel speed probes
 * can replace it with the CLB that has the lowest measured delay. Readers choose the user's
 * selection first and the recommendation second, and turn cached CLB JSON into display objects
 * with slightly randomised delays.
 */
package com.mitator.xspeed.base.countryline

import android.net.Network
import android.text.TextUtils
import com.mitator.xspeed.acc.config.AccConfig
import com.mitator.xspeed.acc.line.api.LineDelayCfg
import com.talrolor.mnanetcomm.wrapper.NetComm
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AccClbInfo
import unnamed.AccCountryLineInfo
import unnamed.AccMediaInfo
import unnamed.AccConfigManager
import unnamed.BackgroundExecutor
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkBinder
import unnamed.ReportSender
import unnamed.SpeedIpPort
import unnamed.ViceNetworkManager
import unnamed.getOrDefault
import unnamed.ipStringToInt
import unnamed.isValidIp
import unnamed.parseIntOrDefault

/**
 * Holds no per-call state; the only mutable member is the probe sequence counter, shared by every
 * speed test thread.
 */
object AccCountryLineManager {

    private const val TAG = "AccCountryLineManager:::"

    /**
     * Used both as the timeout for opening a probe socket and as the timeout of the delay probe
     * itself; the code's own comment treats it as milliseconds.
     */
    private const val SPEED_TEST_TIME_OUT = 500

    /**
     * Sent as the content of every delay probe so the probe can be told apart from other traffic
     * on the speed server.
     */
    private const val SPEED_TEST_CONTENT = "clbRecommendSpeedTest"

    /**
     * incrementAndGet gives each probe across all threads a distinct sequence number, starting at
     * 1.
     */
    private val speedTestSeq = AtomicInteger(0)

    // 并行发起云控请求，优先使用先成功的渠道，兜底走本地缓存
    fun getAccLineCfgWithParallelCloudConfigSync(appId: String): String {
        LogHelper.logWarning("${TAG} getAccLineCfgWithParallelCloudConfig start, appId:$appId")
        
        // Only the first channel whose compareAndSet flips this from false to true may publish its
        // config; a later success from the other channel is ignored.
        val resultFlag = AtomicBoolean(false)
        val resultAccConfig = AtomicReference<AccConfig?>(null)
        val resultViceNetwork = AtomicReference<Network?>(null)
        // Starts at 2, and each channel counts down once when it ends without winning. A winning
        // channel counts down twice, so the caller wakes at once. For example, if the main channel
        // succeeds after 200 ms, the count drops 2→0 and the caller returns while the vice channel
        // is still running; its later countDown on a zero latch has no effect.
        val latch = CountDownLatch(2)
        
        // 渠道1: 本机网络请求
        val mainChannelThread = Thread {
            try {
                LogHelper.logWarning("${TAG} main channel cloud config request start, appId:$appId")
                // A non-numeric appId makes toInt throw here; the catch logs it and the thread
                // falls through to a single countDown.
                val mainAccConfig = AccConfigManager.getConfigForApp(appId.toInt())
                LogHelper.logWarning("${TAG} main channel cloud config request finished, appId:$appId, errno:${mainAccConfig.proxyIndex}")
                // A proxyIndex of 0 counts as success; the logs print it as the errno.
                if (mainAccConfig.proxyIndex == 0 && resultFlag.compareAndSet(false, true)) {
                    resultAccConfig.set(mainAccConfig)
                    LogHelper.logWarning("${TAG} main channel cloud config success first, appId:$appId")
                    latch.countDown()
                    latch.countDown()
                    return@Thread
                }
            } catch (e: Exception) {
                LogHelper.logInfo("${TAG} main channel cloud config exception, appId:$appId, error:${e.message}")
            }
            // Reached on a failed response, on an exception, or when the other channel already won
            // the flag.
            latch.countDown()
        }
        
        // 渠道2: 副网络请求
        val viceChannelThread = Thread {
            try {
                LogHelper.logWarning("${TAG} vice channel cloud config request start, appId:$appId")
                val networkRef = Ref.ObjectRef<Network?>()
                val networkLatch = CountDownLatch(1)
                // Both callbacks release networkLatch, so the wait below ends whether a network
                // arrives or registration fails.
                ViceNetworkManager.register(object : ViceNetworkManager.Callback {
                    override fun onNetworkReady(network: Network?) {
                        networkRef.element = network
                        networkLatch.countDown()
                    }
                    override fun onFailed() {
                        networkLatch.countDown()
                    }
                })
                // Blocks this channel's thread, not the caller, until ViceNetworkManager invokes
                // one of the callbacks.
                networkLatch.await()
                val network = networkRef.element
                if (network == null) {
                    LogHelper.logWarning("${TAG} vice channel network is null, appId:$appId")
                    latch.countDown()
                    return@Thread
                }
                // The network is saved before the socket steps, so getAccLineCfg receives it even
                // when the main channel is the one that wins.
                resultViceNetwork.set(network)
                // The argument is 3 * 1000 = 3000; a returned fd of 0 means no socket, and the
                // vice network is released before giving up.
                val tcpFd = NetComm.getTcpFd(3 * 1000)
                if (tcpFd == 0) {
                    LogHelper.logWarning("${TAG} vice channel getTcpFd failed, appId:$appId")
                    ViceNetworkManager.unregister()
                    latch.countDown()
                    return@Thread
                }
                // A negative result means binding failed; the fd is closed and the network
                // unregistered before this channel counts down once.
                val bindResult = NetworkBinder.bindSocketAndProtect(tcpFd, network)
                if (bindResult < 0) {
                    LogHelper.logWarning("${TAG} vice channel bind socket to network failed, appId:$appId")
                    NetComm.closeFd(tcpFd)
                    ViceNetworkManager.unregister()
                    latch.countDown()
                    return@Thread
                }
                LogHelper.logWarning("${TAG} vice channel tcpFd:$tcpFd, network:$network, appId:$appId")
                // If the request throws, the socket is rebound with the overload that takes no
                // network, closed, and the network unregistered. The exception is then rethrown to
                // the outer catch, which logs it and counts down once.
                val viceAccConfig = try {
                    AccConfigManager.getConfigForAppAndFdOnNetwork(appId.toInt(), tcpFd, network)
                } catch (e: Exception) {
                    NetworkBinder.bindSocket(tcpFd)
                    NetComm.closeFd(tcpFd)
                    ViceNetworkManager.unregister()
                    throw e
                }
                LogHelper.logWarning("${TAG} vice channel cloud config request finished, appId:$appId, errno:${viceAccConfig.proxyIndex}")
                // The same cleanup runs on the normal path, before the result is checked, so the
                // fd and vice network are released whether or not this channel wins.
                NetworkBinder.bindSocket(tcpFd)
                NetComm.closeFd(tcpFd)
                ViceNetworkManager.unregister()
                if (viceAccConfig.proxyIndex == 0 && resultFlag.compareAndSet(false, true)) {
                    resultAccConfig.set(viceAccConfig)
                    LogHelper.logWarning("${TAG} vice channel cloud config success first, appId:$appId")
                    latch.countDown()
                    latch.countDown()
                    return@Thread
                }
            } catch (e: Exception) {
                LogHelper.logInfo("${TAG} vice channel cloud config exception, appId:$appId, error:${e.message}")
            }
            latch.countDown()
        }
        
        // 启动两个渠道
        mainChannelThread.start()
        viceChannelThread.start()
        
        // 等待任一渠道成功或两个渠道都结束
        try {
            // On interruption the method goes on with whatever result has been published by then,
            // possibly none.
            latch.await()
        } catch (e: InterruptedException) {
            LogHelper.logInfo("${TAG} latch await interrupted, appId:$appId")
        }
        
        // Null when neither channel succeeded, or when the wait was interrupted before a winner
        // published; the cache branch then handles it.
        val accConfig = resultAccConfig.get()
        LogHelper.logWarning("${TAG} getAccLineCfgWithParallelCloudConfig finished, appId:$appId, hasResult:${accConfig != null}")
        return if (accConfig != null && accConfig.proxyIndex == 0) {
            LogHelper.logWarning("${TAG} getAccLineCfgWithParallelCloudConfig cloud config success")
            // The vice network may be null here, when that channel failed before obtaining one.
            val realConfig = AccLineParserHelper.getAccLineCfg(accConfig, appId, true, resultViceNetwork.get())
            
            // 获取云控返回的默认推荐ClbKey，并测速更新推荐
            val defaultClbKey = accConfig.recommendClb
            // Runs on the caller's thread after parsing. When the optimize flag is on it waits for
            // every CLB probe, and it always rewrites the stored recommendation.
            optimizeRecommendClbBySpeedTest(appId, defaultClbKey)
            
            realConfig
        } else {
            LogHelper.logInfo("${TAG} getAccLineCfgWithParallelCloudConfig cloud config failed, use cache")
            // Used when both channels fail; the result comes only from content cached for this
            // appId.
            AccLineParserHelper.getContentFromCache(appId)
        }
    }

    /**
     * Fetches the media config on BackgroundExecutor and invokes the callback on that executor's
     * thread. A failed fetch (non-zero proxyIndex) switches to the cached media JSON.
     */
    fun getDefaultAccMediaInfo(
        appId: String,
        callback: (HashMap<String, List<AccMediaInfo>>) -> Unit
    ) {
        BackgroundExecutor.instance.execute {
            val accConfigForApp = AccConfigManager.getConfigForApp(appId.toInt())
            val accMediaInfoMap: HashMap<String, List<AccMediaInfo>>
            if (accConfigForApp.proxyIndex != 0) {
                // 走缓存
                LogHelper.logInfo("getDefaultAccMediaInfo request cloud failed")
                // With nothing cached the empty string fails to parse inside getAccMediaList, so
                // the callback receives an empty map.
                val cacheAccMediaCfg = KeyValueStore.getString("KEY_ACC_MEDIA_CONTENT$appId", "")
                accMediaInfoMap = getAccMediaList(cacheAccMediaCfg)
            } else {
                // 解析云控配置
                val realAccMediaCfg = AccMediaParserHelper.getAccMediaCfg(accConfigForApp, appId)
                accMediaInfoMap = getAccMediaList(realAccMediaCfg)
            }
            callback(accMediaInfoMap)
        }
    }

    fun updateUserSelectMediaSecondHopId(secondHopProxyId: Int, appId: String) {
        LogHelper.logNotice("update SecondHopProxyId:$secondHopProxyId, appId:$appId")
        // Stored per appId; getUserSelectMediaSecondHopId reads it back under the same key.
        KeyValueStore.putInt("KEY_ACC_MEDIA_SECOND_HOP_SELECTED$appId", secondHopProxyId)
    }

    fun getUserSelectMediaSecondHopId(appId: String): Int {
        // Returns 0 when no second hop was ever stored for this appId.
        val secondHopProxyId = KeyValueStore.getInt("KEY_ACC_MEDIA_SECOND_HOP_SELECTED$appId", 0)
        LogHelper.logNotice("get SecondHopProxyId:$secondHopProxyId, appId:$appId")
        return secondHopProxyId
    }

    fun updateSelectCountryServer(userSelectedCountryServer: String, appId: String) {
        KeyValueStore.putString("KEY_COUNTRY_SERVER_SELECTED$appId", userSelectedCountryServer)
    }

    /**
     * 媒体加速配置解析为map
     *
     * @param accMediaCfg 媒体加速配置JSON
     */
    private fun getAccMediaList(accMediaCfg: String): HashMap<String, List<AccMediaInfo>> {
        // Expects a top-level JSON object whose values each hold an "app_list" array. Each parsed
        // list is stored under its top-level key. For example, {"video":{"app_list":[...]}} yields
        // one entry, "video" → list. Empty keys and lists that parse to null are skipped. Any
        // parse exception returns only the entries collected so far.
        val accMediaInfoMap = HashMap<String, List<AccMediaInfo>>()
        try {
            val jsonObject = JSONObject(accMediaCfg)
            val iterator: Iterator<String> = jsonObject.keys()
            while (iterator.hasNext()) {
                val parentKey = iterator.next()
                if (!TextUtils.isEmpty(parentKey)) {
                    val secondJsonObject = JSONObject(jsonObject.optString(parentKey))
                    val accMediaInfos =
                        secondJsonObject.optString("app_list")
                    val infos: List<AccMediaInfo>? = JsonUtil.parseList(accMediaInfos, AccMediaInfo::class.java)
                    if (infos != null) {
                        accMediaInfoMap[parentKey] = infos
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.logInfo("getAccMediaList exception:${e.message}")
        }
        return accMediaInfoMap
    }

    /**
     * Builds display objects from the cached CLB array for this appId. An empty or unparsable
     * cache is caught and gives an empty list.
     */
    fun getAccCountryLineShowInfo(appId: String): List<AccCountryLineInfo> {
        try {
            // 服务器推荐的ClbKey
            val recommendClbKey = getRecommendClbKey(appId)
            // 用户实际选择
            val userSelectedClbKey = getUserSelectClbKey(appId, recommendClbKey)

            val result: MutableList<AccCountryLineInfo> = ArrayList()
            val accLineCfg = KeyValueStore.getString("KEY_ACC_CLB_LINE_CONTENT$appId", "")
            val clbArr = JSONArray(accLineCfg)

            for (i in 0..<clbArr.length()) {
                val cItem = clbArr.optJSONObject(i)
                val str = cItem.toString()
                val bean: AccClbInfo? = JsonUtil.parse(str, AccClbInfo::class.java)
                if (null != bean) {
                    result.add(getAccCountryLineShowInfoFromAccClbInfo(bean, recommendClbKey))
                }
            }
            
            // The user's selection sorts first and the recommended CLB second; sortedWith is
            // stable, so other entries keep their cached order. With selected "B" and recommended
            // "C", the order is B, C, then the rest as cached.
            return result.sortedWith(
                compareByDescending<AccCountryLineInfo> { it.clbKey == userSelectedClbKey }
                    .thenByDescending { it.isRecommend }
            )

        } catch (e: Exception) {
            LogHelper.logInfo("getAccCountryLineShowInfo:" + e.message)
        }

        return emptyList()
    }

    fun updateSelectClb(userSelectedClbKey: String, appId: String) {
        // The third argument to putString is false only for appId "210000001" and true for every
        // other app.
        val isRealUserSelect = "210000001" != appId
        KeyValueStore.putString("KEY_ACC_CLB_SELECTED$appId", userSelectedClbKey, isRealUserSelect)
    }

    fun updateRecommendClb(recommendClbKey: String, appId: String) {
        KeyValueStore.putString("KEY_ACC_CLB_RECOMMEND$appId", recommendClbKey)
    }

    fun getRecommendClbKey(appId: String): String {
        return KeyValueStore.getString("KEY_ACC_CLB_RECOMMEND$appId", "")
    }

    fun getUserSelectClbKey(appId: String, recommendClb: String): String {
        val userSelectedClbKey = KeyValueStore.getString("KEY_ACC_CLB_SELECTED$appId", "")
        // An empty stored selection falls back to the recommendation passed in, which may itself
        // be empty.
        return if (!TextUtils.isEmpty(userSelectedClbKey)) userSelectedClbKey else recommendClb
    }

    fun getSelectAccClbInfo(appId: String, callback: (AccCountryLineInfo?) -> Unit) {
        BackgroundExecutor.instance.execute {
            // The refreshed config is discarded; the call is made for its side effect of updating
            // the stored recommendation, which the next line reads back.
            getAccLineCfgWithParallelCloudConfigSync(appId)
            callback(getSelectAccCountryLineShowInfo(getRecommendClbKey(appId), appId))
        }
    }

    // 直接使用本地缓存的推荐结果，不请求云控
    fun getSelectAccClbInfoWithCache(appId: String): AccCountryLineInfo? {
        return getSelectAccCountryLineShowInfo(getRecommendClbKey(appId), appId)
    }

    fun getSelectAccCountryLineShowInfo(
        recommendClbKey: String,
        appId: String
    ): AccCountryLineInfo? {
        val userSelectedClbKey = getUserSelectClbKey(appId, recommendClbKey)
        LogHelper.logWarning("getSelectAccCountryLineShowInfo recommendClbKey:$recommendClbKey,userSelectedClbKey:$userSelectedClbKey")
        // Returns null when no CLB info is found for the chosen key.
        val selectAccClbInfo =
            AccLineParserHelper.getAccClbInfo(userSelectedClbKey, appId) ?: return null
        return getAccCountryLineShowInfoFromAccClbInfo(selectAccClbInfo, recommendClbKey)
    }

    private fun getAccCountryLineShowInfoFromAccClbInfo(
        accClbInfo: AccClbInfo,
        recommendClbKey: String
    ): AccCountryLineInfo {
        // 构建线路信息列表
        val lineList = accClbInfo.lineList?.map { bean ->
            val speedParts = bean.speedSvr?.split(":")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            val noAccSpeedIp = speedParts.getOrDefault(0, "")
            val noAccSpeedPortCfg = speedParts.getOrDefault(1, "0")
            val noAccSpeedPort = parseIntOrDefault(noAccSpeedPortCfg, 0)
            AccCountryLineInfo.LineItem().apply {
                lineKey = bean.lineKey
                dstId = bean.dstId
                dstKey = bean.dstKey
                dstLineName = bean.dstLineShow?.localName ?: ""
                dstLineEnglish = bean.dstLineShow?.englishName ?: ""
                // The delay is randomly jittered, so two calls can show different delays for the
                // same line.
                delay = getAccLineDelay(bean.lineKey ?: "")
                this.noAccSpeedIp = noAccSpeedIp
                this.noAccSpeedPort = noAccSpeedPort
            }
        }.orEmpty()

        // 解析国家节点（clbSpeedSvr）
        val speedParts = accClbInfo.clbSpeedSvr?.split(":")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // Same "ip:port" split as for each line, applied to the CLB's own speed server.
        val noAccSpeedIp = speedParts.getOrDefault(0, "")
        val noAccSpeedPortCfg = speedParts.getOrDefault(1, "0")
        val noAccSpeedPort = parseIntOrDefault(noAccSpeedPortCfg, 0)

        val countryLineInfo = AccCountryLineInfo().apply {
            clbKey = accClbInfo.clbKey
            clbId = accClbInfo.clbId?.toString()
            clbName = accClbInfo.srcLineShow?.multiLanguageName ?: ""
            clbNameEnglish = accClbInfo.srcLineShow?.englishName ?: ""
            this.noAccSpeedIp = noAccSpeedIp
            this.noAccSpeedPort = noAccSpeedPort
            // Exactly matching the recommended key marks the entry; an empty recommendation
            // matches only a CLB whose key is also empty.
            isRecommend = recommendClbKey == accClbInfo.clbKey
            // Lines are ordered by ascending jittered delay, so lines with close delays can swap
            // places between calls.
            this.lineList = lineList.sortedBy { it.delay }
        }

        return countryLineInfo
    }

    /**
     * Cached delay for the line plus up to ±5% random noise; a line with no cached delay shows 0.
     */
    fun getAccLineDelay(lineKey: String): Int {
        val currentDelay = getRandomDelay(getAccLineRealDelay(lineKey))
        return currentDelay.toInt()
    }

    private fun getRandomDelay(baseDelay: Int): Long {
        // The range is 5% of the base, truncated. For base 200 the range is 10 and nextLong(-10,
        // 11) gives 190 to 210. For any base from 0 to 19 the range is 0, nextLong(0, 1) is always
        // 0, and the delay is exact.
        val range = (baseDelay * 0.05).toLong()
        val randomOffset = Random.nextLong(-range, range + 1)
        return baseDelay + randomOffset
    }

    fun getAccLineRealDelay(lineKey: String): Int {
        val lineDelay = LineDelayCfg.getCacheLineDelayCfg()
        // Takes the first entry with a matching lineKey; a missing config or an unmatched key
        // yields 0.
        val delayItem = lineDelay?.firstOrNull { lineKey.equals(it.lineKey) }
        val realDelay = delayItem?.delay ?: 0
        LogHelper.logDebug("getAccLineDelay realDelay:$realDelay")
        return realDelay
    }

    /** The smallest cached delay of the CLB's destination lines, or 0 when it has none. */
    fun getMinClbDstLineDelay(appId: String, clbKey: String): Int =
        AccLineParserHelper.getAccClbInfo(clbKey, appId)?.lineList
            ?.minOfOrNull { getAccLineRealDelay(it.lineKey ?: "") } ?: 0

    /**
     * Returns null when the destination line has no speed server, the host is not a valid IP, or
     * the port is not positive.
     */
    fun getDstSpeedIpPort(appId: String, clbKey: String, dstKey: String): SpeedIpPort? {
        val speedCfg = AccLineParserHelper.getAccLineInfoWithDstKey(clbKey, dstKey, appId)
        val accJsonObj = speedCfg?.speedSvr ?: ""
        if (TextUtils.isEmpty(accJsonObj)) {
            LogHelper.logVerbose("getDstSpeedIpPort speedSvrCfg empty")
            return null
        }
        val speedIpPort = accJsonObj.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
        val speedTestHost = speedIpPort.getOrDefault(0, "")
        val speedTestPortCfg = speedIpPort.getOrDefault(1, "0")
        val speedTestPort = parseIntOrDefault(speedTestPortCfg, 0)
        if (!isValidIp(speedTestHost) || speedTestPort <= 0) {
            LogHelper.logVerbose("getDstSpeedIpPort speedIpPort invalid")
            return null
        }
        return SpeedIpPort(speedTestHost, speedTestPort)
    }

    /**
     * Same checks as getDstSpeedIpPort, applied to the CLB's own speed server instead of a
     * destination line.
     */
    fun getClbSpeedIpPort(appId: String, clbKey: String): SpeedIpPort? {
        val clbInfo = AccLineParserHelper.getAccClbInfo(clbKey, appId)
        val speedCfg = clbInfo?.clbSpeedSvr ?: ""
        if (TextUtils.isEmpty(speedCfg)) {
            LogHelper.logVerbose("getClbSpeedIpPort speedSvrCfg empty")
            return null
        }
        val speedIpPort = speedCfg.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
        val speedTestHost = speedIpPort.getOrDefault(0, "")
        val speedTestPortCfg = speedIpPort.getOrDefault(1, "0")
        val speedTestPort = parseIntOrDefault(speedTestPortCfg, 0)
        if (!isValidIp(speedTestHost) || speedTestPort <= 0) {
            LogHelper.logVerbose("getClbSpeedIpPort speedIpPort invalid")
            return null
        }
        return SpeedIpPort(speedTestHost, speedTestPort)
    }

    /**
     * Returns "" when the cache is empty or unparsable, when no CLB has a speed server, or when no
     * probe returns a positive delay. It blocks until every probe thread has finished.
     */
    fun getLowestDelayClbKey(appId: String): String {
        LogHelper.logWarning("${TAG} getLowestDelayClbKey start, appId:$appId")
        
        // 1. 从缓存获取 clbLineCfg 列表
        val cacheKey = "KEY_ACC_CLB_LINE_CONTENT$appId"
        val accClbLineCfg = KeyValueStore.getString(cacheKey, "")
        
        if (TextUtils.isEmpty(accClbLineCfg)) {
            LogHelper.logInfo("${TAG} getLowestDelayClbKey accClbLineCfg is empty")
            return ""
        }
        
        // 2. 解析出 clbInfoList
        val clbInfoList = mutableListOf<AccClbInfo>()
        try {
            val clbArr = JSONArray(accClbLineCfg)
            for (i in 0 until clbArr.length()) {
                val cItem = clbArr.optJSONObject(i)
                val str = cItem.toString()
                val bean: AccClbInfo? = JsonUtil.parse(str, AccClbInfo::class.java)
                // CLBs without a speed server are dropped here, so the latch below only counts the
                // ones that will be probed.
                if (null != bean && !TextUtils.isEmpty(bean.clbSpeedSvr)) {
                    clbInfoList.add(bean)
                }
            }
        } catch (e: Exception) {
            LogHelper.logInfo("${TAG} getLowestDelayClbKey parse error:${e.message}")
            return ""
        }
        
        if (clbInfoList.isEmpty()) {
            LogHelper.logInfo("${TAG} getLowestDelayClbKey clbInfoList is empty")
            return ""
        }
        
        // 3. 该appId使用ping延迟加线路最低延迟的总延迟，其余只用ping延迟
        val useTotalDelay = appId == "210000001"

        // 4. 并行测试每个 clbSpeedSvr 的延迟
        try {
            // One count per probed CLB. Each thread counts down in finally, so early returns and
            // exceptions inside a thread still release the await.
            val latch = CountDownLatch(clbInfoList.size)
            // Holds only positive delays. Two CLBs with the same key write to one entry, so the
            // thread that finishes later decides it.
            val results = java.util.concurrent.ConcurrentHashMap<String, Int>() // clbKey -> delay
            
            for (clbInfo in clbInfoList) {
                Thread {
                    try {
                        val clbKey = clbInfo.clbKey ?: ""
                        val speedSvr = clbInfo.clbSpeedSvr
                        
                        // 解析 speedSvr 获取 IP 和端口
                        val speedParts = speedSvr?.split(":")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                        val speedIp = speedParts.getOrDefault(0, "")
                        val speedPortCfg = speedParts.getOrDefault(1, "0")
                        val speedPort = parseIntOrDefault(speedPortCfg, 0)
                        
                        if (TextUtils.isEmpty(speedIp) || speedPort <= 0) {
                            LogHelper.logNotice("${TAG} getLowestDelayClbKey invalid speedSvr for clbKey:$clbKey")
                            return@Thread
                        }
                        
                        // 测试每个 clbSpeedSvr 的延迟（超时 500ms）
                        val fd = NetComm.getFd(SPEED_TEST_TIME_OUT)
                        // Only a positive fd is usable; the finally closes it whether or not the
                        // probe throws.
                        if (fd > 0) {
                            try {
                                val clbDelay = NetComm.getDirectDelay(
                                    fd,
                                    ipStringToInt(speedIp),
                                    speedPort,
                                    speedTestSeq.incrementAndGet(),
                                    SPEED_TEST_CONTENT,
                                    SPEED_TEST_TIME_OUT
                                )
                                LogHelper.logDebug("${TAG} getLowestDelayClbKey clbKey:$clbKey, delay:$clbDelay")
                                
                                // Zero or negative results (no reply or failure) are left out of
                                // the comparison.
                                if (clbDelay > 0) {
                                    var delay = clbDelay
                                    if ((useTotalDelay)) {
                                        // Only for appId "210000001" is the smallest cached
                                        // destination-line delay for this CLB added; a 40 ms probe
                                        // plus a 60 ms line gives 100.
                                        val minClbDstLineDelay = LineDelayCfg.getMinDelayByClbKey(clbKey)
                                        delay += minClbDstLineDelay
                                        LogHelper.logDebug("${TAG} getLowestDelayClbKey clbKey:$clbKey, directDelay:$clbDelay, lineDelay:$minClbDstLineDelay, totalDelay:$delay")
                                    }
                                    results[clbKey] = delay
                                }
                            } finally {
                                NetComm.closeFd(fd)
                            }
                        } else {
                            LogHelper.logNotice("${TAG} getLowestDelayClbKey getFd failed for clbKey:$clbKey")
                        }
                    } catch (e: Exception) {
                        LogHelper.logInfo("${TAG} getLowestDelayClbKey speed test error for clbKey:${clbInfo.clbKey}, error:${e.message}")
                    } finally {
                        latch.countDown()
                    }
                }.start()
            }
            
            // 等待所有测速完成
            latch.await()
            
            // 5. 找出延迟最低的 clbKey
            val lowestDelayEntry = results.minByOrNull { it.value }
            // When delays tie, the winner is whichever entry the map iterates first.
            val bestClbKey = lowestDelayEntry?.key ?: ""
            
            LogHelper.logWarning("${TAG} getLowestDelayClbKey result: bestClbKey=${lowestDelayEntry?.key}, bestDelay=${lowestDelayEntry?.value}, allResults:$results")
            
            return bestClbKey
        } catch (e: Exception) {
            LogHelper.logInfo("${TAG} getLowestDelayClbKey exception:${e.message}")
            return ""
        }
    }

    /**
     * Same choice as the display code: the user's selection first, otherwise the stored
     * recommendation. A null or empty appId gives "".
     */
    fun getReportClbKey(appId: String?): String {
        if (appId.isNullOrEmpty()) {
            return ""
        }
        val recommendClbKey = getRecommendClbKey(appId)
        return getUserSelectClbKey(appId, recommendClbKey)
    }

    fun optimizeRecommendClbBySpeedTest(appId: String, cloudRecommendClb: String) {
        LogHelper.logWarning("${TAG} optimizeRecommendClbBySpeedTest start, appId:$appId, cloudRecommendClb:$cloudRecommendClb")
        
        // 检查配置开关（默认关闭）
        var speedTestBestClbKey = ""
        // Stored as a string; only exactly "1" turns on probing, and a missing value defaults to
        // "0".
        val recommendClbOptimize = KeyValueStore.getString("recommendClbOptimize", "0")
        if ("1" == recommendClbOptimize) {
            speedTestBestClbKey = getLowestDelayClbKey(appId)
        } else {
            LogHelper.logWarning("${TAG} optimizeRecommendClbBySpeedTest recommendClbOptimize is off, skip delay detect")
        }
        
        // A probe winner is stored and reported as "cloud_best", so cloud "A" and probe "B" report
        // "A_B". Otherwise the cloud recommendation is stored unchanged and nothing is reported.
        if (!TextUtils.isEmpty(speedTestBestClbKey)) {
            LogHelper.logWarning("${TAG} optimizeRecommendClbBySpeedTest use speed test best clbKey:$speedTestBestClbKey, appId:$appId")
            updateRecommendClb(speedTestBestClbKey, appId)
            ReportSender.reportPv("ino_clb_recommend_report", appId, "", "", "${cloudRecommendClb}_${speedTestBestClbKey}")
        } else {
            LogHelper.logWarning("${TAG} optimizeRecommendClbBySpeedTest speed test failed, use cloud recommend clbKey:$cloudRecommendClb")
            updateRecommendClb(cloudRecommendClb, appId)
        }
    }

    /**
     * Falls back to 0.5 when the CLB/destination pair has no line info.
     */
    fun getNoAccAdjustValue(appId: String, clbKey: String, dstKey: String): Double = AccLineParserHelper.getAccLineInfoWithDstKey(clbKey, dstKey, appId)?.noAccValue ?: 0.5

    /**
     * Falls back to DEFAULT_KPL_VALUE when the line is missing or has no kplValue.
     */
    fun getKplValue(appId: String, clbKey: String, dstKey: String): String = AccLineParserHelper.getAccLineInfoWithDstKey(clbKey, dstKey, appId)?.kplValue ?: DEFAULT_KPL_VALUE

    /**
     * An empty string means the line is missing or has no optimization value.
     */
    fun getOptimizationValue(appId: String, clbKey: String, dstKey: String): String = AccLineParserHelper.getAccLineInfoWithDstKey(clbKey, dstKey, appId)?.optimizationValue ?: ""

    /**
     * An empty string means the CLB is missing or has no routed DNS server configured.
     */
    fun getRoutedDnsServer(appId: String, clbKey: String): String = AccLineParserHelper.getAccClbInfo(clbKey, appId)?.routedDnsServer ?: ""

    // 线路未配置kpl时使用的默认值
    private const val DEFAULT_KPL_VALUE = "1_1_0.9_15_1_150_20_1_-55_12_50_100_100_80_5_5_33_100_33_180_2.4.0_0.2_3"
}
