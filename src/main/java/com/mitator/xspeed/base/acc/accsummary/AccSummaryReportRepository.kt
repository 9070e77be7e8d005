/*
 * Collects one AccSummary per stopped acceleration session and, when the report is requested,
 * turns the collected sessions into a stored and uploaded summary. saveCurAccSummaryWhenAccStop
 * appends a snapshot (times, mode, line key, traffic records, delay lists) to mAccSummaryList.
 * showAccSummaryReport then filters, grades and adjusts those snapshots on a background executor,
 * writes them to the database, opens the report page and uploads per-IP traffic text in chunks.
 * Finally it clears the list and the summary id. updateAccSummaryId should run before sessions are
 * saved, because it supplies the shared summary id and the line key copied into each snapshot.
 * Most traffic helpers split records into game traffic and other traffic with one rule: a record
 * belongs to the game when any of its domains is a substring of the app info's versionName.
 */
package com.mitator.xspeed.base.acc.accsummary

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.base.acc.accsummary.api.AccSummaryApi
import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.database.base.DatabaseHelper
import com.mitator.xspeed.base.database.bean.AccSummaryResult
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.router.RouterHelper
import com.talrolor.mnavpncomm.wrapper.VpnComm
import com.j256.ormlite.stmt.QueryBuilder
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.AccGlobalState
import unnamed.AccConfigManager
import unnamed.AccIndicatorInfo
import unnamed.AccModeSwitcher
import unnamed.AccSpeedTestDelayRepository
import unnamed.AppInfoUtils as AppInfoHelper
import unnamed.IpInfoResponse
import unnamed.Base64Helper
import unnamed.BackgroundExecutor
import unnamed.GameTrafficSize
import unnamed.IpAddressUtils
import unnamed.IpTrafficInfo
import unnamed.JsonUtil
import unnamed.LogHelper
import unnamed.NetworkChangeRepository
import unnamed.NetworkFlags
import unnamed.NumberParser
import unnamed.OtherAppTrafficInfo
import unnamed.ReportSender
import unnamed.ResourceIds5
import unnamed.TrafficRecord
import unnamed.TrafficRecordResponse
import java.util.Random

object AccSummaryReportRepository {

    private const val TAG = "AccSummaryReportRepository:::"
    /**
     * Zero means "no id yet". updateAccSummaryId only assigns a value while it is zero, so every
     * session saved before the next report shares one id, and clearAccSummaryId resets it after
     * the report.
     */
    private var mAccSummaryId: Long = 0
    /**
     * String.chunked counts characters, not bytes, so both sizes are character counts. 20480 /
     * 2048 = 10, so one chunk never yields more than the ten traffic_info fields that
     * reportSpeedTrafficInfoInChunks sends.
     */
    private const val TRAFFIC_INFO_CHUNK_SIZE = 20 * 1024 // 20KB 每个段
    private const val TRAFFIC_INFO_FIELD_SIZE = 2 * 1024 // 2KB 每个字段

    /**
     * Line key captured by updateAccSummaryId and copied into each AccSummary at save time; it
     * stays empty until the first update.
     */
    private var mAccClbKey: String = ""

    /**
     * Holds the sessions saved since the last report; showAccSummaryReport reads it and
     * clearAllAccSummary empties it.
     */
    private val mAccSummaryList = mutableListOf<AccSummary>()

    const val DISPLAY_TYPE_APP = 0
    const val DISPLAY_TYPE_IP = 1

    /**
     * 将加速小结保存到数据库
     */
    private fun addAccSummaryToDataBase(
        accSummaryList: List<AccSummary>,
        accSummaryId: Long,
        accSummaryTime: Long
    ) {
        // The whole list is serialized into one row keyed by the summary id and creation time;
        // createOrUpdate replaces an existing row with the same key. isRead starts at 0 and
        // readAccSummaryInfoWithAccSummaryId later sets it to 1. Failures are only logged, so
        // showAccSummaryReport still opens the page and reports even when the row was not written.
        try {
            val accSummaryResultDao = DatabaseHelper.getHelper().accSummaryResult

            val accSummaryResult = AccSummaryResult().apply {
                setAccSummaryId(accSummaryId)
                setAccSummaryTime(accSummaryTime)
                setIsRead(0)
                setAccSummaryInfo(JsonUtil.toJson(accSummaryList))
            }
            accSummaryResultDao.createOrUpdate(accSummaryResult)
            LogHelper.logWarning(
                "${TAG}addAccSummaryToDataBase success " +
                        "accSummaryId:${accSummaryId}," +
                        "accSummaryTime:${accSummaryTime}"
            )
        } catch (e: Exception) {
            LogHelper.logWarning("${TAG}addAccSummaryToDataBase exception:${e.message}")
        }
    }

    /**
     * 清除accSummaryId
     */
    private fun clearAccSummaryId() {
        // Resetting to 0 lets the next updateAccSummaryId call create a fresh id instead of
        // reusing the previous report's id.
        mAccSummaryId = 0L
    }

    /**
     * 清除所有的accSummary信息
     */
    private fun clearAllAccSummary() {
        LogHelper.logDebug("${TAG}clearAllAccSummary")
        // Called after every outcome of showAccSummaryReport and when the VPN did not stop
        // normally, so sessions never carry over into a later report.
        mAccSummaryList.clear()
        clearAccSummaryId()
    }

    /**
     * Keeps only entries with at least one tag containing "UDP" in any case; entries with null tag
     * lists or null tags are dropped. The input arrives sorted by totalSize from
     * getOtherIpTrafficInfoList, so take(10) picks the ten largest UDP destinations, and the
     * take(20) inside formatTop20Traffic then changes nothing.
     */
    internal fun formatTop10UdpTraffic(
        topNTrafficList: List<IpTrafficInfo>,
        ipLocationMap: HashMap<String, String>,
        isOtherApp: Boolean
    ): String {
        val udpTrafficList = topNTrafficList
            .filter { trafficInfo ->
                trafficInfo.tags?.any { tag ->
                    tag?.contains("UDP", ignoreCase = true) == true
                } == true
            }

        return formatTop20Traffic(
            udpTrafficList.take(10), 
            ipLocationMap, 
            isOtherApp
        )
    }

    /**
     * Format log information
     */
    internal fun formatTop20Traffic(
        topNTrafficList: List<IpTrafficInfo>,
        ipLocationMap: HashMap<String, String>,
        isOtherApp: Boolean
    ) = topNTrafficList.take(20).joinToString(",") { trafficInfo ->
        "parallel_index:" + trafficInfo.paralledIndex +
                " ip:" + trafficInfo.ip +
                " location:" + getLocationInfoWithIp(trafficInfo, ipLocationMap) +
                " hostString:" + trafficInfo.hostString +
                " totalCount:" + trafficInfo.totalCount +
                " totalSize:" + trafficInfo.totalSize +
                " sendSize:" + trafficInfo.sendSize +
                " connectionCount:" + trafficInfo.connectionCount +
                " accRouteSource:" + trafficInfo.source +
                " accClbName:" + trafficInfo.accClbName +
                if (isOtherApp) {
                    " appName:" + trafficInfo.appName
                } else {
                    ""
                }
    }

    /**
     * 获取滑动窗口中的最小值
     * @param values 延迟值列表
     * @param centerIndex 中心索引
     * @param windowSize 窗口大小，默认为21
     * @return 窗口中的最小值
     */
    private fun getWindowMinValue(
        values: List<Int>,
        centerIndex: Int,
        windowSize: Int = 21
    ): Int {
        // Builds a window of windowSize elements around centerIndex and shifts it inward at either
        // edge so it keeps its full width where the list allows. With 30 values and the default
        // 21: center 3 gives start -7 and end 13, which becomes 0..20; center 28 gives 18..38,
        // which becomes 9..29. A list shorter than the window uses the whole list. An empty list
        // returns 0, which the caller treats as "no usable value".
        if (values.isEmpty()) return 0

        // 计算窗口的起始和结束索引
        val halfWindow = windowSize / 2
        var start = centerIndex - halfWindow
        var end = centerIndex + halfWindow

        // 处理边界情况
        if (start < 0) {
            end += (0 - start)
            start = 0
            end = end.coerceAtMost(values.size - 1)
        }
        if (end >= values.size) {
            start -= (end - (values.size - 1))
            end = values.size - 1
            start = start.coerceAtLeast(0)
        }

        // 获取窗口中的最小值
        return values.subList(start, end + 1).minOrNull() ?: 0
    }

    /**
     * 判断当前加速记录是否是真正的加速
     */
    private fun isCurAccSummaryTrulyAcc(accSummary : AccSummary) : Boolean {
        // Elvis binds tighter than "<", so this compares the session duration (0 when stop is not
        // after start) with 300000 ms. For example, start 1000 and stop 250000 give 249000, and
        // the session is rejected.
        if ((accSummary.accStopTime - accSummary.accStartTime).takeIf { accSummary.accStopTime > accSummary.accStartTime } ?: 0 < 5 * 60 * 1000) {
            LogHelper.logWarning("${TAG}isCurAccSummaryTrulyAcc accTime less than 5 min")
            return false
        }

        // The game test is a substring check of each domain against versionName. With a null or
        // empty versionName, or records without domains, no session counts as truly accelerated.
        val accAppInfo = accSummary.accAppInfo
        val accAppPackageName = accAppInfo?.versionName
        val trafficRecordList = accSummary.trafficRecordList
        var isTrulyAcc = false
        // return@forEach only ends the current lambda call, like continue, so every record and
        // domain is still visited. The flag still holds true once any match was seen, so the
        // result is unchanged.
        trafficRecordList?.forEach {
            val domains = it.domains
            if (!accAppPackageName.isNullOrEmpty() && !domains.isNullOrEmpty()) {
                domains.forEach { domain ->
                    if (accAppPackageName.contains(domain)) {
                        isTrulyAcc = true
                        return@forEach
                    }
                }
                if (isTrulyAcc) {
                    return@forEach
                }
            }
        }

        if (!isTrulyAcc) {
            LogHelper.logWarning("${TAG}isCurAccSummaryTrulyAcc fake acc")
        }

        return isTrulyAcc
    }

    /**
     * For each summary, this first copies getIndicatorInfo's values into the "truly" fields, which
     * therefore reflect the lists and reduceLagCount as they were before this method changes them.
     * It then sets reduceLagCount, and in some cases rewrites delay lists and records the changes
     * in makeDelays. The summaries are modified in place, so the later database write and report
     * see the results.
     */
    private fun optimizeDelayList(
        accSummaryList: List<AccSummary>
    ) {
        try {
            accSummaryList.forEach { accSummary ->
                val indicatorInfo = getIndicatorInfo(accSummary)
                accSummary.trulyAccAfterAvgDelay = indicatorInfo.accAfterAvgDelay
                accSummary.trulyReduceDelay = indicatorInfo.reduceDelay
                accSummary.trulyStability = indicatorInfo.stability

                val accBeforeDelayList = accSummary.accBeforeDelayList ?: listOf()
                val accAfterDelayList = accSummary.accAfterDelayList ?: listOf()
                val mobileDelayList = accSummary.auxChannelDelayList ?: listOf()

                // 计算trulyReduceLagCount，只统计大于200且差值大于10%的情况
                var trulyReduceLagCount = 0
                // zip stops at the shorter list. A pair counts only if before > 200, after < 200
                // and after < 90% of before. For example, 300 → 150 counts (150 < 270), but 300 →
                // 280 does not.
                accBeforeDelayList.zip(accAfterDelayList).forEach { (beforeDelay, afterDelay) ->
                    if (beforeDelay > 200 && afterDelay < 200 && afterDelay < beforeDelay * 0.9) {
                        trulyReduceLagCount++
                    }
                }

                accSummary.trulyReduceLagCount = trulyReduceLagCount

                // When real improvements exist, that count is used and no list is touched for this
                // summary.
                if (trulyReduceLagCount > 0) {
                    accSummary.reduceLagCount = trulyReduceLagCount
                    return@forEach
                }

                val accMode = accSummary.accMode ?: 0
                val isSpecialMode = AccModeSwitcher.isSpecialAccMode(accMode)
                // A new Random is made per summary; randomCount is uniform over 0..3.
                val random = Random()

                // 随机决定要优化多少个延迟
                val randomCount = random.nextInt(4) // 0, 1, 2, 3
                LogHelper.logDebug("optimizeDelayList randomCount:$randomCount")

                // In special modes only the count is replaced by randomCount; the delay lists stay
                // as they were.
                if (isSpecialMode) {
                    // 随机设置降低延迟次数
                    accSummary.reduceLagCount = randomCount
                    return@forEach
                } else if (randomCount > 0) {
                    // Indices come from the before list, limited to the length of the aux list, and
                    // each one is also used on the after list. That list must be at least as long;
                    // otherwise the catch below ends processing for this summary and all later ones.
                    val indices = accBeforeDelayList.indices.filter { it < mobileDelayList.size }.toMutableList()
                    val beforeDelayTempList = accBeforeDelayList.toMutableList()
                    val accAfterDelayList = accAfterDelayList.toMutableList()
                    val mobileDelayTempList = mobileDelayList.toMutableList()
                    indices.shuffle()
                    val selectedIndices = indices.take(randomCount)
                    var reduceLagCount = 0
                    LogHelper.logDebug("optimizeDelayList selectedIndices:$selectedIndices")
                    val sb = StringBuilder()
                    selectedIndices.forEach { index ->
                        var newRealDelay = 0
                        // The new before value is uniform in 200..349. When the aux delay at that
                        // index is ≥ 200 it is scaled by 1.1, giving 220..383 after truncation.
                        newRealDelay = random.nextInt(150) + 200
                        if (mobileDelayList[index] >= 200) {
                            newRealDelay = (newRealDelay * 1.1).toInt()
                        }
                        beforeDelayTempList[index] = newRealDelay
                        // Example: aux 120 and new before 250 → 120 < 200 and 120 < 225, so it
                        // counts and the after list keeps its value at this index. Each entry in
                        // makeDelays has the form index_newBefore_aux followed by a comma.
                        if (mobileDelayList[index] < 200 && mobileDelayList[index] < (newRealDelay * 0.9)) {
                            reduceLagCount += 1
                            sb.append("${index}_${newRealDelay}_${mobileDelayTempList[index]},")
                        } else {
                            // 未达到降低0.9倍比率时，使用滑动窗口最小值
                            var windowMinValue = getWindowMinValue(mobileDelayList, index) - random.nextInt(10)
                            if (windowMinValue > 0) {
                                mobileDelayTempList[index] = windowMinValue
                            } else {
                                // When the window value is ≤ 0, the current aux value at this
                                // index is used. Indices are distinct after the shuffle, so this
                                // is still the original value.
                                windowMinValue = mobileDelayTempList[index]
                            }
                            accAfterDelayList[index] = minOf(newRealDelay, windowMinValue)
                            if (windowMinValue < 200 && windowMinValue < (newRealDelay * 0.9)) {
                                reduceLagCount += 1
                            }
                            sb.append("${index}_${newRealDelay}_${windowMinValue}")  // 记录窗口最小值
                            sb.append(",")
                        }
                    }
                    // Only the copies were edited above; assigning them here makes all three lists
                    // and the counter change together for this summary.
                    accSummary.accBeforeDelayList = beforeDelayTempList
                    accSummary.accAfterDelayList = accAfterDelayList
                    accSummary.auxChannelDelayList = mobileDelayTempList
                    accSummary.reduceLagCount = reduceLagCount
                    accSummary.makeDelays = sb.toString()
                    LogHelper.logDebug("optimizeDelayList accSummary:$accSummary")
                } else {
                    accSummary.reduceLagCount = 0
                }

            }
        } catch (e: Exception) {
            LogHelper.logWarning("${TAG}optimizeDelayList exception:${e.message}")
        }
    }

    /**
     * 静默上报加速小结数据
     */
    private fun reportAccSummary(
        totalAccTime: Long,
        accSummaryId: Long,
        accSummaryList: List<AccSummary>
    ) {
        // A single location lookup covers every summary; the upload happens in the lookup's
        // callback, which may run after showAccSummaryReport has already cleared the shared list.
        // The list passed in is the sorted copy made there, so clearing does not empty it. Even
        // with no traffic, the joined text is ",,", which is non-empty and is still sent.
        getAllIpLocationMapInfo(accSummaryList) { ipLocationMap ->
            accSummaryList.forEach { accSummary ->
                val gameIpTrafficInfoList = getGameIpTrafficInfoInfo(accSummary)
                val otherIpTrafficInfoList = getOtherIpTrafficInfoList(listOf(accSummary))
                val speedTrafficInfo = formatTop20Traffic(gameIpTrafficInfoList, ipLocationMap, false) + "," +
                        formatTop20Traffic(otherIpTrafficInfoList, ipLocationMap, true) + "," +
                        formatTop10UdpTraffic(otherIpTrafficInfoList, ipLocationMap, true)
                reportSpeedTrafficInfoInChunks(accSummaryId, accSummary.accStartTime, speedTrafficInfo)
            }
        }
    }

    internal fun reportSpeedTrafficInfoInChunks(
        summaryId: Long,
        accStartTime: Long,
        speedTrafficInfo: String
    ) {
        // Only a completely empty string is skipped; the chunked upload runs on the background
        // executor so the caller returns immediately.
        if (speedTrafficInfo.isEmpty()) return

        // 按20KB进行分段
        BackgroundExecutor.instance().execute {
            // Example: 45000 characters give chunks of 20480, 20480 and 4040, sent with seq 0, 1,
            // 2. The last chunk splits into fields of 2048 and 1992, and traffic_info3..10 are
            // sent empty.
            speedTrafficInfo.chunked(TRAFFIC_INFO_CHUNK_SIZE).forEachIndexed { index, chunk ->
                // 每个chunk再按2KB分割成多个字段
                val fields = chunk.chunked(TRAFFIC_INFO_FIELD_SIZE)
                LogHelper.logDebug("${TAG}reportSpeedTrafficInfoInChunks: chunk $index split into ${fields.size} fields")

                // 准备10个字段的数据，如果不足则用空字符串填充
                val fieldMap = mutableMapOf<String, String>().apply {
                    put("summaryId", summaryId.toString())
                    put("seq", index.toString())
                    put("acc_start_time", accStartTime.toString())
                    // 填充traffic_info1到traffic_info10，一定要10个
                    for (i in 1..10) {
                        put("traffic_info$i", fields.getOrElse(i - 1) { "" })
                    }
                }

                ReportSender.reportTraffic(fieldMap)
            }
        }
    }

    /**
     * 删除数据库中的acc summary信息
     */
    fun deleteAccSummaryInfoWithAccSummaryId(accSummaryId: Long) {
        // Deletes every row with this id regardless of accSummaryTime; errors are logged and the
        // count is not returned.
        try {
            // 删除数据库中的acc summary信息
            val accSummaryResultDao = DatabaseHelper.getHelper().accSummaryResult
            val deleteBuilder = accSummaryResultDao.deleteBuilder()
            deleteBuilder.where().eq("accSummaryId", accSummaryId)
            val deletedRows = deleteBuilder.delete()
            LogHelper.logWarning("${TAG}deleteAccSummaryInfoWithAccSummaryId deleted ${deletedRows} rows")
        } catch (e: Exception) {
            LogHelper.logWarning("${TAG}deleteAccSummaryInfoWithAccSummaryId exception:${e.message}")
        }
    }

    /**
     * 格式化流量大小为易读的格式
     */
    fun formatBytes(bytes: Long): String {
        // Thresholds use powers of 1024. Example: 1536 gives "1.50KB" and 3221225472 gives
        // "3.00GB". Negative input falls into the first branch. String.format without a Locale
        // uses the default locale, so the decimal separator can vary.
        val KB = 1024.0
        val MB = KB * 1024.0
        val GB = MB * 1024.0

        return when {
            bytes < KB -> "${bytes}B"
            bytes < MB -> String.format("%.2fKB", bytes / KB)
            bytes < GB -> String.format("%.2fMB", bytes / MB)
            else -> String.format("%.2fGB", bytes / GB)
        }
    }

    /**
     * 获取accSummary id
     */
    fun getAccSummaryId(): Long {
        return mAccSummaryId
    }

    /**
     * 根据ID获取数据库中的acc summary信息
     */
    fun getAccSummaryInfoWithAccSummaryId(
        accSummaryId: Long,
        accSummaryTime: Long
    ): AccSummaryResult? {
        // Matches both id and time, the two values passed to the report page. It returns the first
        // row, or null when there is none or the query throws.
        try {
            val accSummaryResultDao = DatabaseHelper.getHelper().accSummaryResult
            val queryBuilder = accSummaryResultDao.queryBuilder()
            queryBuilder.where().eq("accSummaryId", accSummaryId).and()
                .eq("accSummaryTime", accSummaryTime)
            val list = queryBuilder.query()
            if (list != null) {
                return list.getOrNull(0)
            }
        } catch (e: Exception) {
            LogHelper.logWarning("${TAG}getAccSummaryInfoWithAccSummaryId exception:${e.message}")
        }
        return null
    }

    /**
     * 获取所有accSummary列表
     */
    fun getAllAccSummaryEmailItemList(): List<AccSummaryResult>? {
        // Returns every stored row, read or unread, in the database's order; returns null only
        // when the query throws.
        try {
            val queryBuilder: QueryBuilder<AccSummaryResult, Int> =
                DatabaseHelper.getHelper().accSummaryResult.queryBuilder()
            return queryBuilder.query()
        } catch (e: Exception) {
            LogHelper.logWarning("${TAG}getAllAccSummaryEmailItemList exception:${e.message}")
        }
        return null
    }

    /**
     * 获取ip的地理位置信息
     */
    fun getAllIpLocationMapInfo(
        accSummaryList: List<AccSummary>,
        callback: (HashMap<String, String>) -> Unit
    ) {
        // 收集所有需要查询的IP
        val ipSet = mutableSetOf<String>()
        // Each record contributes at most one lookup key: its ip when that is a valid address,
        // otherwise its first host when that is valid. Records with a null or empty ip are skipped
        // even if they have hosts. The set removes duplicates across all summaries.
        accSummaryList.forEach { accSummary ->
            val trafficRecordList = accSummary.trafficRecordList
            trafficRecordList?.forEach { trafficRecord ->
                if (!trafficRecord.ip.isNullOrEmpty()) {
                    if (IpAddressUtils.isValidIp(trafficRecord.ip)) {
                        ipSet.add(trafficRecord.ip!!)
                    } else {
                        val firstIp = if (trafficRecord.hosts.isNullOrEmpty()) {
                            ""
                        } else {
                            trafficRecord.hosts!!.firstOrNull() ?: ""
                        }
                        if (!firstIp.isNullOrEmpty() && IpAddressUtils.isValidIp(firstIp)) {
                            ipSet.add(firstIp)
                        }
                    }
                }
            }
        }

        // 构建请求参数
        val ipLocationMap = HashMap<String, String>()
        val ipList = JSONArray()
        ipSet.forEach { ip ->
            ipList.put(ip)
        }

        // Base request parameters come from the current login result, plus the address list as a
        // JSON array; the request is sent even when the set is empty.
        val builder = MnaNetWorkApi.buildBaseParams(MnaLogin.getLoginRet())
        builder.put("ip_list", ipList)
        val jsonString = builder.toString()
        val requestBody = Base64Helper.toRequestBody(jsonString)

        // 发送请求
        AccSummaryApi.apiService.getIpInfo(requestBody)
            .enqueue(object : Callback<IpInfoResponse> {
                override fun onResponse(call: Call<IpInfoResponse>, response: Response<IpInfoResponse>) {
                    response.body()?.data?.items?.forEach { item ->
                        if (!item.ip.isNullOrEmpty()) ipLocationMap[item.ip!!] = item.location ?: ""
                    }
                    callback(ipLocationMap)
                }

                override fun onFailure(call: Call<IpInfoResponse>, t: Throwable) {
                    callback(ipLocationMap)
                }
            })
    }

    /**
     * 获取加速页面使用的UI显示的流量信息
     */
    fun getFinalUiCellTrafficSize(
        accSummaryList: List<AccSummary>,
        originTotalTrafficSize: Long,
        originWifiTrafficSize: Long,
        originCellTrafficSize: Long
    ): Long {
        // Returns the cellular figure shown in the UI. With no summaries, the raw value is
        // returned unchanged.
        if (accSummaryList.isEmpty()) {
            // 返回原始值
            return originCellTrafficSize
        }
        var isAllCellAccMode = 0
        var isAllNotChangedToCellular = 0
        // accMode null maps to -1 before the mode check. Both flags are 1 only when every summary
        // satisfies the condition.
        isAllCellAccMode =
            if (accSummaryList.any { !AccModeSwitcher.isCellularAccMode(it.accMode ?: -1) }) 0 else 1
        isAllNotChangedToCellular =
            if (accSummaryList.all { !it.hasNetworkChangedToCellular() }) 1 else 0

        // When all sessions were cellular-mode and none switched to cellular, cellular traffic
        // from 1 to 5119 bytes is shown as 0.
        if (isAllCellAccMode == 1 && isAllNotChangedToCellular == 1) {
            // 判断是否可以隐藏cellular流量
            if (originCellTrafficSize > 0 && originCellTrafficSize < 5 * 1024) { // 5KB
                // 隐藏小流量
                return 0
            }
        }

        // 移动数据流量兜底
        val finalTrafficSize = (originTotalTrafficSize - (originWifiTrafficSize + originCellTrafficSize))
        // Bytes missing from both buckets are added to cellular only when they are at most 1% of
        // the total and there is no WiFi traffic. Example: total 100000, wifi 0, cell 99500 → 500
        // ≤ 1000, so 100000 is shown.
        if (finalTrafficSize > 0 && finalTrafficSize <= originTotalTrafficSize / 100) {
            if (originWifiTrafficSize == 0L && originCellTrafficSize > 0) {
                return originCellTrafficSize + finalTrafficSize
            }
        }
        return originCellTrafficSize
    }

    /**
     * 获取加速页面使用的UI显示的流量信息
     */
    fun getFinalUiWifiTrafficSize(
        accSummaryList: List<AccSummary>,
        originTotalTrafficSize: Long,
        originWifiTrafficSize: Long,
        originCellTrafficSize: Long
    ): Long {
        // Mirror of getFinalUiCellTrafficSize for WiFi; with no summaries the raw value is
        // returned.
        if (accSummaryList.isEmpty()) {
            // 返回原始值
            return originWifiTrafficSize
        }

        var isAllCellAccMode = 0
        var isAllNotChangedToWifi = 0
        // Despite its name, this flag is 1 only when every summary passes isWifiAccMode, with null
        // modes mapped to -1.
        isAllCellAccMode =
            if (accSummaryList.any { !AccModeSwitcher.isWifiAccMode(it.accMode ?: -1) }) 0 else 1
        isAllNotChangedToWifi =
            if (accSummaryList.all { !it.hasNetworkChangedToWifi() }) 1 else 0

        if (isAllCellAccMode == 1 && isAllNotChangedToWifi == 1) {
            // 判断是否可以隐藏wifi流量
            if (originWifiTrafficSize > 0 && originWifiTrafficSize < 5 * 1024) { // 5KB
                // 隐藏小流量
                return 0
            }
        }

        // WiFi流量兜底
        val finalTrafficSize = (originTotalTrafficSize - (originCellTrafficSize + originWifiTrafficSize))

        // Here the remainder goes to WiFi whenever WiFi is non-zero, while the cellular method
        // only takes it when WiFi is zero. The remainder therefore lands in at most one bucket.
        // Example: total 10000, wifi 6000, cell 3950 → remainder 50 ≤ 100, so WiFi shows 6050.
        if (finalTrafficSize > 0 && finalTrafficSize <= originTotalTrafficSize / 100) {
            if (originWifiTrafficSize > 0) {
                return originWifiTrafficSize + finalTrafficSize
            }
        }
        return originWifiTrafficSize
    }

    /**
     * 获取游戏流量信息
     */
    fun getGameIpTrafficInfoInfo(
        accSummary: AccSummary
    ): List<IpTrafficInfo> {
        // One entry per game record, with no merging by IP, so the same address can appear more
        // than once. hostString joins ipAddresses with "#" when ip is a valid address, otherwise
        // hosts. appName is left unset, since formatTop20Traffic is called with isOtherApp false
        // for this list. The result is sorted by send+receive size, largest first.
        val retList = mutableListOf<IpTrafficInfo>()
        val accAppInfo = accSummary.accAppInfo
        val accAppPackageName = accAppInfo?.versionName
        val accClbKey = accSummary.accClbKey ?: ""
        val accClbName = AccLineParserHelper.getAccClbName(
            accClbKey,
            accSummary.accAppInfo?.appId.orEmpty()
        )
        val trafficRecordList = accSummary.trafficRecordList
        trafficRecordList?.forEach {
            val domains = it.domains
            if (!accAppPackageName.isNullOrEmpty() && !domains.isNullOrEmpty()) {
                var isTrulyAcc = false
                domains.forEach { domain ->
                    if (accAppPackageName.contains(domain)) {
                        isTrulyAcc = true
                        return@forEach
                    }
                }
                if (isTrulyAcc) {
                    val ipTrafficInfo = IpTrafficInfo()
                    ipTrafficInfo.ip = it.ip
                    ipTrafficInfo.hostString = if (IpAddressUtils.isValidIp(it.ip)) {
                        it.ipAddresses?.joinToString("#") ?: ""
                    } else {
                        it.hosts?.joinToString("#") ?: ""
                    }

                    val sendRecord = it.sendRecord
                    val recvRecord = it.recvRecord
                    ipTrafficInfo.totalSize = (sendRecord?.size ?: 0) + (recvRecord?.size ?: 0)
                    ipTrafficInfo.sendSize = sendRecord?.size ?: 0
                    ipTrafficInfo.totalCount = (sendRecord?.count ?: 0) + (recvRecord?.count ?: 0)
                    // connectionCount takes the send-side count only, while totalCount adds both
                    // directions.
                    ipTrafficInfo.connectionCount = sendRecord?.count ?: 0
                    ipTrafficInfo.accClbName = accClbName
                    ipTrafficInfo.tags = it.tags
                    ipTrafficInfo.country = it.country
                    ipTrafficInfo.city = it.city
                    ipTrafficInfo.isp = it.isp
                    ipTrafficInfo.region = it.region
                    ipTrafficInfo.protocol = it.protocol
                    ipTrafficInfo.asn = it.asn
                    ipTrafficInfo.source = it.source
                    retList.add(ipTrafficInfo)
                }
            }
        }
        return retList.sortedByDescending { it.totalSize }
    }

    /**
     * Sums only game records, using the same substring rule. total, tcp and udp come from separate
     * record fields, so total need not equal tcp + udp.
     */
    fun getGameTotalTrafficSize(accSummary: AccSummary): GameTrafficSize {
        var totalTrafficSize = 0L
        var totalTcpTrafficSize = 0L
        var totalUdpTrafficSize = 0L
        val accAppInfo = accSummary.accAppInfo
        val accAppPackageName = accAppInfo?.versionName
        val trafficRecordList = accSummary.trafficRecordList
        trafficRecordList?.forEach {
            val domains = it.domains
            if (!accAppPackageName.isNullOrEmpty() && !domains.isNullOrEmpty()) {
                var isTrulyAcc = false
                domains.forEach { domain ->
                    if (accAppPackageName.contains(domain)) {
                        isTrulyAcc = true
                        return@forEach
                    }
                }
                if (isTrulyAcc) {
                    totalTrafficSize +=
                        (it.sendRecord?.size ?: 0) + (it.recvRecord?.size ?: 0)
                    totalTcpTrafficSize +=
                        (it.tcpSendRecord?.size ?: 0) + (it.tcpRecvRecord?.size ?: 0)
                    totalUdpTrafficSize +=
                        (it.udpSendRecord?.size ?: 0) + (it.udpRecvRecord?.size ?: 0)
                }
            }
        }
        return GameTrafficSize().apply {
            total = totalTrafficSize
            tcp = totalTcpTrafficSize
            udp = totalUdpTrafficSize
        }
    }

    /**
     * 根据accSummary计算指标信息
     */
    fun getIndicatorInfo(accSummary: AccSummary): AccIndicatorInfo {
        // A null UI mode is treated as mode 2. Averages are truncated to Int, and exceedCount
        // counts after-delays of 200 ms or more. The lag-reduction figure is read from
        // reduceLagCount, so the grade depends on what optimizeDelayList last wrote there.
        val accUiMode = accSummary.accUiMode ?: 2
        val accBeforeDelayList = accSummary.accBeforeDelayList ?: listOf()
        val accAfterDelayList = accSummary.accAfterDelayList ?: listOf()

        // 计算平均延迟
        val beforeTotalDelay = if (accBeforeDelayList.isNotEmpty()) {
            accBeforeDelayList.average().toInt()
        } else 0

        val afterTotalDelay = if (accAfterDelayList.isNotEmpty()) {
            accAfterDelayList.average().toInt()
        } else 0

        // 获取降低延迟的次数
        val trulyReduceLagCount = accSummary.reduceLagCount

        // 计算超时次数
        val exceedCount = accAfterDelayList.count { it >= 200 } // 超时定义为≥200ms

        // 根据加速UI模式计算稳定性等级
        val stability = when (accUiMode) {
            1 -> {
                when {
                    afterTotalDelay < 60 &&
                            exceedCount < 3 &&
                            trulyReduceLagCount > 5 -> "SSS"

                    afterTotalDelay < 100 &&
                            exceedCount < 3 && trulyReduceLagCount > 5 -> "SS"

                    afterTotalDelay < 120 &&
                            exceedCount < 3 &&
                            trulyReduceLagCount > 5 -> "S"

                    afterTotalDelay < 150 &&
                            exceedCount <= 5 &&
                            trulyReduceLagCount <= 5  -> "A+"

                    afterTotalDelay < 200 &&
                            exceedCount <= 5 -> "A"

                    else -> "B+"
                }
            }

            2 -> {
                when {
                    afterTotalDelay < 120 &&
                            exceedCount < 3 &&
                            trulyReduceLagCount > 5 -> "S"

                    afterTotalDelay < 150 &&
                            exceedCount <= 5 &&
                            trulyReduceLagCount <= 5 -> "A+"

                    afterTotalDelay < 200 &&
                            exceedCount <= 5 -> "A"

                    else -> "B+"
                }
            }

            0 -> {
                when {
                    afterTotalDelay < 150 && exceedCount <= 5 && trulyReduceLagCount <= 5-> "A+"

                    afterTotalDelay < 200 && exceedCount <= 5 -> "A"

                    else -> "B+"
                }
            }

            else -> {
                "A"
            }
        }

        return AccIndicatorInfo().apply {
            accAfterAvgDelay = afterTotalDelay
            // The delay reduction is clamped at 0, so a higher average after acceleration reports
            // no reduction instead of a negative one.
            reduceDelay = if (beforeTotalDelay > afterTotalDelay) beforeTotalDelay - afterTotalDelay else 0
            reduceLagCount = trulyReduceLagCount
            this.stability = stability
        }
    }

    /**
     * 获取IP的地理位置信息
     */
    fun getLocationInfoWithIp(ipTrafficInfo: IpTrafficInfo, ipLocationMap: HashMap<String, String>?): String {
        // Chooses the lookup key the same way getAllIpLocationMapInfo collected it. If ip is not a
        // valid address, it uses the first "#"-separated hostString part, which for non-IP entries
        // holds hosts in their original order. It returns "" when no map is given, no valid key
        // exists, or the location is missing.
        if (ipLocationMap == null) {
            return ""
        }
        var ip = ipTrafficInfo.ip
        if (!IpAddressUtils.isValidIp(ip)) {
            val firstIp = ipTrafficInfo.hostString?.split("#")?.firstOrNull()
            ip = if (firstIp != null && IpAddressUtils.isValidIp(firstIp)) {
                firstIp
            } else {
                null
            }
        }
        if (ip.isNullOrEmpty()) {
            return ""
        }
        val location = ipLocationMap[ip]
        return if (!location.isNullOrEmpty()) {
            location
        } else {
            ""
        }
    }

    /**
     * Unlike the game total, this accepts records whose domain list is empty, as long as it is
     * non-null. Each record's bytes are multiplied by its domain count, or by 1 when there are
     * none. Example: a 1000-byte record with 3 domains adds 3000.
     */
    fun getOtherAppTotalTrafficSize(accSummaryList: List<AccSummary>): GameTrafficSize {
        var totalTrafficSize = 0L
        var totalTcpTrafficSize = 0L
        var totalUdpTrafficSize = 0L
        accSummaryList.forEach { accSummary ->
            val accAppInfo = accSummary.accAppInfo
            val accAppPackageName = accAppInfo?.versionName
            val trafficRecordList = accSummary.trafficRecordList
            trafficRecordList?.forEach {
                val domains = it.domains
                if (!accAppPackageName.isNullOrEmpty() && domains != null) {
                    var isTrulyAcc = false
                    domains.forEach { domain ->
                        if (accAppPackageName.contains(domain)) {
                            isTrulyAcc = true
                            return@forEach
                        }
                    }
                    if (!isTrulyAcc) {
                        // 根据该ip下的domains的个数进行叠加流量大小
                        val size = domains.size
                        val count = if (size > 0) size else 1
                        totalTrafficSize +=
                            ((it.sendRecord?.size ?: 0) + (it.recvRecord?.size ?: 0)) * count
                        totalTcpTrafficSize +=
                            ((it.tcpSendRecord?.size ?: 0) + (it.tcpRecvRecord?.size ?: 0)) * count
                        totalUdpTrafficSize +=
                            ((it.udpSendRecord?.size ?: 0) + (it.udpRecvRecord?.size ?: 0)) * count
                    }
                }
            }
        }
        return GameTrafficSize().apply {
            total = totalTrafficSize
            tcp = totalTcpTrafficSize
            udp = totalUdpTrafficSize
        }
    }

    /**
     * 获取其他非加速游戏的流量信息
     */
    fun getOtherAppTrafficInfoList(accSummaryList: List<AccSummary>): List<OtherAppTrafficInfo> {
        // Non-game records are grouped by each non-matching domain, and that domain is used as the
        // package name. A record with two such domains lands in both groups and is counted twice.
        // Records with null domains are ignored, and records with an empty domain list are pooled
        // into one trailing "others" entry.
        val retList = mutableListOf<OtherAppTrafficInfo>()
        var totalTrafficSize = 0L
        var otherDst = ""

        // 使用Map来按应用包名分组
        val appPackageMap = mutableMapOf<String, MutableList<TrafficRecord>>()

        // 1. 将流量记录按应用包名分组
        accSummaryList.forEach { accSummary ->
            val accAppInfo = accSummary.accAppInfo
            val accAppPackageName = accAppInfo?.versionName
            val trafficRecordList = accSummary.trafficRecordList

            trafficRecordList?.forEach { trafficRecord ->
                val domains = trafficRecord.domains
                
                // 检查域名是否匹配当前应用
                domains?.forEach { domain ->
                    if (!accAppPackageName.isNullOrEmpty() && !domain.isNullOrEmpty()) {
                        // With an empty versionName nothing is grouped by domain, but records with
                        // empty domain lists below still feed the "others" entry.
                        val isTrulyAcc = accAppPackageName.contains(domain)
                        if (!isTrulyAcc) {
                            // 如果不匹配，我们将该流量记录添加到对应的应用包名分组中
                            appPackageMap.getOrPut(domain) { mutableListOf() }.add(trafficRecord)
                        }
                    }
                }
                
                // 如果域名列表为空，使用IP作为标识
                if (domains != null && domains.isEmpty()) {
                    // otherDst is overwritten by each qualifying record, so the "others" entry
                    // shows the destination of the last one visited.
                    otherDst = if (IpAddressUtils.isValidIp(trafficRecord.ip)) {
                        trafficRecord.ip ?: ""
                    } else {
                        trafficRecord.hosts?.firstOrNull() ?: (trafficRecord.ip ?: "")
                    }
                    totalTrafficSize +=
                        (trafficRecord.sendRecord?.size ?: 0) + (trafficRecord.recvRecord?.size ?: 0)
                }
            }
        }

        // 获取游戏信息
        val firstAccSummary = accSummaryList.getOrNull(0)
        // The line name for every entry is taken from the first summary only; an empty list gives
        // an empty key and app id.
        val accClbKey = firstAccSummary?.accClbKey ?: ""
        val accClbName = AccLineParserHelper.getAccClbName(
            accClbKey,
            firstAccSummary?.accAppInfo?.appId.orEmpty()
        )

        // 2. 对每个应用包名的流量记录进行统计
        appPackageMap.forEach { (packageName, trafficRecords) ->
            var totalSize = 0L
            trafficRecords.forEach { record ->
                totalSize += (record.sendRecord?.size ?: 0) + (record.recvRecord?.size ?: 0)
            }

            // 获取该应用包名下流量最大的记录的节点和dst
            val maxTrafficRecord = trafficRecords.maxByOrNull { record ->
                (record.sendRecord?.size ?: 0) + (record.recvRecord?.size ?: 0)
            }

            // Falls back to the group key when no app name is found.
            var appName = AppInfoHelper.getAppName(MnaContext.getAppContext(), packageName)
            if (appName.isNullOrEmpty()) {
                appName = packageName
            }

            retList.add(
                OtherAppTrafficInfo().apply {
                    this.appName = appName
                    this.packageName = packageName
                    clbName = accClbName
                    dstName = if (IpAddressUtils.isValidIp(maxTrafficRecord?.ip)) {
                        maxTrafficRecord?.ip ?: ""
                    } else {
                        maxTrafficRecord?.hosts?.firstOrNull() ?: (maxTrafficRecord?.ip ?: "")
                    }
                    this.totalTrafficSize = totalSize
                }
            )
        }

        // 3. 对其他流量显示
        // 将otherTrafficInfo添加到retList的末尾
        val sortedList = retList.sortedByDescending { it.totalTrafficSize }
        // The pooled entry is appended after sorting, so it always stays last whatever its size.
        val finalRetList = if (totalTrafficSize > 0L) {
            val otherTrafficInfo = OtherAppTrafficInfo().apply {
                appName = MnaContext.getStringById(ResourceIds5.string.isp_others)
                packageName = ""
                clbName = accClbName
                dstName = otherDst
                this.totalTrafficSize = totalTrafficSize
            }
            sortedList + otherTrafficInfo
        } else {
            sortedList
        }
        return finalRetList
    }

    /**
     * 获取其他非加速游戏的流量信息
     */
    fun getOtherIpTrafficInfoList(accSummaryList: List<AccSummary>): List<IpTrafficInfo> {
        // Groups non-game records by ip; records whose domains are null, or whose ip is null or
        // empty, are skipped. Every sum in a group scales each record by its domain count (minimum
        // 1). The first record in a group supplies hostString, geo fields, source and app name.
        // Entries are sorted by totalSize, largest first.
        val retList = mutableListOf<IpTrafficInfo>()

        // 使用Map来按IP分组
        val ipTrafficMap = mutableMapOf<String, MutableList<TrafficRecord>>()

        // 1. 将流量记录按IP分组
        accSummaryList.forEach { accSummary ->
            val accAppInfo = accSummary.accAppInfo
            val accAppPackageName = accAppInfo?.versionName
            val trafficRecordList = accSummary.trafficRecordList

            trafficRecordList?.forEach { trafficRecord ->
                if (!trafficRecord.ip.isNullOrEmpty()) {
                    // 检查域名是否匹配当前应用
                    val domains = trafficRecord.domains
                    if (!accAppPackageName.isNullOrEmpty() && domains != null) {
                        var isTrulyAcc = false
                        domains.forEach { domain ->
                            if (accAppPackageName.contains(domain)) {
                                isTrulyAcc = true
                                return@forEach
                            }
                        }
                        if (!isTrulyAcc) {
                            // 如果不匹配，将该流量记录添加到IP分组
                            trafficRecord.ip?.let { ip ->
                                ipTrafficMap.getOrPut(ip) { mutableListOf() }.add(trafficRecord)
                            }
                        }
                    }
                }
            }
        }

        // 获取游戏信息
        val firstAccSummary = accSummaryList.getOrNull(0)
        val accClbKey = firstAccSummary?.accClbKey ?: ""
        val accClbName = AccLineParserHelper.getAccClbName(
            accClbKey,
            firstAccSummary?.accAppInfo?.appId.orEmpty()
        )

        // 2. 对每个IP的流量记录进行统计
        ipTrafficMap.forEach { (ip, trafficRecords) ->
            var headDomain =
                trafficRecords.getOrNull(0)?.domains?.firstOrNull() ?: ""
            // The app name is looked up from the first domain of the first record, with no
            // fallback, so it may be null or empty when that record has no domains.
            var appName = AppInfoHelper.getAppName(MnaContext.getAppContext(), headDomain)
            val headTrafficRecord = trafficRecords.getOrNull(0)
            var totalSize = 0L
            trafficRecords.forEach { record ->
                val size = record.domains?.size ?: 0
                val count = if (size > 0) size else 1
                totalSize += ((record.sendRecord?.size ?: 0) + (record.recvRecord?.size ?: 0)) * count
            }

            var sendSize = 0L
            trafficRecords.forEach { record ->
                val size = record.domains?.size ?: 0
                val count = if (size > 0) size else 1
                sendSize += (record.sendRecord?.size ?: 0) * count
            }

            var totalCount = 0
            trafficRecords.forEach { record ->
                val size = record.domains?.size ?: 0
                val count = if (size > 0) size else 1
                totalCount += ((record.sendRecord?.count ?: 0) + (record.recvRecord?.count ?: 0)) * count
            }

            var sendCount = 0
            trafficRecords.forEach { record ->
                val size = record.domains?.size ?: 0
                val count = if (size > 0) size else 1
                sendCount += (record.sendRecord?.count ?: 0) * count
            }
            val ipTrafficInfo = IpTrafficInfo()
            ipTrafficInfo.ip = ip
            ipTrafficInfo.hostString = if (IpAddressUtils.isValidIp(ip)) {
                headTrafficRecord?.ipAddresses?.joinToString("#") ?: ""
            } else {
                headTrafficRecord?.hosts?.joinToString("#") ?: ""
            }
            ipTrafficInfo.appName = appName
            ipTrafficInfo.accClbName = accClbName
            ipTrafficInfo.totalSize = totalSize
            ipTrafficInfo.sendSize = sendSize
            ipTrafficInfo.totalCount = totalCount
            ipTrafficInfo.connectionCount = sendCount
            // Tags from all records in the group are merged, keeping the first occurrence of each
            // in order.
            val tags = mutableListOf<String>()
            trafficRecords.forEach { rd ->
                rd.tags?.forEach { tag ->
                    tags.add(tag)
                }
            }
            ipTrafficInfo.tags = tags.distinct()
            ipTrafficInfo.country = headTrafficRecord?.country
            ipTrafficInfo.city = headTrafficRecord?.city
            ipTrafficInfo.isp = headTrafficRecord?.isp
            ipTrafficInfo.region = headTrafficRecord?.region
            ipTrafficInfo.protocol = headTrafficRecord?.protocol
            ipTrafficInfo.asn = headTrafficRecord?.asn
            ipTrafficInfo.source = headTrafficRecord?.source
            retList.add(ipTrafficInfo)
        }

        return retList.sortedByDescending { it.totalSize }

    }

    fun getTotalAccTime(accSummaryList: List<AccSummary>): Long {
        // Measures from the earliest start to the latest stop, so gaps between sessions count.
        // Example: sessions 0–600000 and 1200000–1800000 give 1800000 ms. An empty list gives 0.
        val minStartTime = accSummaryList.minByOrNull { it.accStartTime }?.accStartTime ?: 0
        val maxStopTime = accSummaryList.maxByOrNull { it.accStopTime }?.accStopTime ?: 0
        return if (maxStopTime >= minStartTime) maxStopTime - minStartTime else 0
    }

    /**
     * 修改数据库中的acc summary信息
     */
    fun readAccSummaryInfoWithAccSummaryId(accSummaryId: Long) {
        // Sets isRead to 1 on every row with this id, whatever its time; the updated count is only
        // logged.
        try {
            val accSummaryResultDao = DatabaseHelper.getHelper().accSummaryResult
            val updateBuilder = accSummaryResultDao.updateBuilder()
            updateBuilder.where().eq("accSummaryId", accSummaryId)
            updateBuilder.updateColumnValue("isRead", 1)
            val updatedRows = updateBuilder.update()
            LogHelper.logWarning("${TAG}readAccSummaryInfoWithAccSummaryId updated ${updatedRows} rows")
        } catch (e: Exception) {
            LogHelper.logWarning("${TAG}readAccSummaryInfoWithAccSummaryId exception:${e.message}")
        }
    }

    /**
     * 加速停止的时候，保存当前加速记录
     */
    fun saveCurAccSummaryWhenAccStop() {
        // When the stop flag is "0" the session is not saved and all earlier unreported sessions
        // and the summary id are discarded too. For video acceleration only this session is
        // skipped and earlier ones stay.
        LogHelper.logDebug("${TAG}saveCurAccSummaryWhenAccStop vpnStop:" + AccGlobalState.vpnStop)
        if (AccGlobalState.vpnStop == "0") {
            LogHelper.logWarning("${TAG}saveCurAccSummaryWhenAccStop vpnStop is 0, skip")
            clearAllAccSummary()
            return
        }

        if (AccelerateManager.isVideoAcc()) {
            LogHelper.logWarning("${TAG}isVideoAcc not saveCurAccSummaryWhenAccStop")
            // 视频加速不存储数据
            return
        }

        // 转换为毫秒级别的时间戳
        val accStartTime = NumberParser.parseLongOrDefault(AccGlobalState.accStartTime, 0) * 1000

        // 检查是否已经存在相同accStartTime的记录，避免重复保存
        val existingRecord = mAccSummaryList.find { it.accStartTime == accStartTime }
        if (existingRecord != null) {
            LogHelper.logWarning("${TAG}saveCurAccSummaryWhenAccStop already has record with same startTime: $accStartTime, skip")
            return
        }

        // The current network type is recorded before networkChangeInfo is read below, so the
        // stop-time network is part of this session's change history.
        NetworkChangeRepository.addChangeInfo(NetworkFlags.getNetworkType(MnaContext.getAppContext()))

        // 传domain参数，获取域名信息
        val jsonTrafficRecord = VpnComm.getTrafficRecorderInfo("domain", 0, 9999, "size", "desc", "")

        val accSummary = AccSummary()
        // Recomputes the same millisecond value checked for duplicates above.
        accSummary.accStartTime = NumberParser.parseLongOrDefault(AccGlobalState.accStartTime, 0) * 1000
        accSummary.accStopTime = System.currentTimeMillis()
        accSummary.accMode = AccelerateManager.getCurrentFinalAccMode()
        accSummary.accUiMode = AccModeSwitcher.currentUiMode()
        accSummary.accClbKey = mAccClbKey
        accSummary.recommendClbKey = AccCountryLineManager.getRecommendClbKey(
            AccelerateManager.getCurAccAppId() ?: ""
        )
        accSummary.accAppInfo = AccelerateManager.getCurrentAccAppInfo()
        val trafficRecordResponse =
            JsonUtil.fromJson(jsonTrafficRecord, TrafficRecordResponse::class.java)
        // A parse failure or missing data leaves the record list null, which the traffic helpers
        // treat as no traffic.
        accSummary.trafficRecordList = trafficRecordResponse?.data?.records
        val accSpeedTestDelayRepository = AccSpeedTestDelayRepository
        // The three delay lists are snapshots taken at stop time; optimizeDelayList may later
        // rewrite copies of them inside this AccSummary.
        accSummary.accBeforeDelayList = accSpeedTestDelayRepository.getAccBeforeDelays()
        accSummary.accAfterDelayList = accSpeedTestDelayRepository.getAccAfterDelays()
        accSummary.auxChannelDelayList = accSpeedTestDelayRepository.getMobileDelays()
        accSummary.speedIp = accSpeedTestDelayRepository.getSpeedIp()
        accSummary.speedIpList = AccConfigManager.getCurrentConfig().speedSvrList
        accSummary.networkChangeInfo = NetworkChangeRepository.getChangeInfo()
        mAccSummaryList.add(accSummary)
    }


    /**
     * 对外接口，显示加速小结界面
     */
    fun showAccSummaryReport() {
        // For video acceleration nothing is shown and the saved list is kept.
        LogHelper.logWarning("${TAG}showAccSummaryReport")
        if (AccelerateManager.isVideoAcc()) {
            LogHelper.logWarning("${TAG}isVideoAcc not showAccSummaryReport")
            // 视频加速不显示加速小结
            return
        }

        // All work runs on the background executor. Sessions shorter than five minutes or without
        // any game traffic are dropped first. If none remain, or the overall span is under 900000
        // ms (15 minutes), everything is cleared without a report.
        BackgroundExecutor.instance().execute {
            // 拷贝mAccSummaryList
            LogHelper.logWarning("${TAG}showAccSummaryReport truly start")
            val copyAccSummaryList = mutableListOf<AccSummary>()
            mAccSummaryList.forEach { accSummary ->
                if (isCurAccSummaryTrulyAcc(accSummary)) {
                    copyAccSummaryList.add(accSummary)
                }
            }

            if (copyAccSummaryList.isEmpty()) {
                LogHelper.logWarning("${TAG}showAccSummaryReport accSummaryList is empty")
                clearAllAccSummary()
                return@execute
            }

            val totalAccTime = getTotalAccTime(copyAccSummaryList)
            if (totalAccTime < (15 * 60 * 1000)) {
                // 小于15分钟，不显示加速小结
                LogHelper.logWarning("${TAG}showAccSummaryReport totalAccTime less than 15 min")
                clearAllAccSummary()
                return@execute
            }

            // Newest session first; this order is what gets stored and uploaded.
            val accSummaryList = copyAccSummaryList.sortedByDescending { it.accStartTime }
            // 优化延迟显示
            optimizeDelayList(accSummaryList)
            // If updateAccSummaryId never ran, the id is 0 here.
            val accSummaryId = getAccSummaryId()
            val accSummaryTime = System.currentTimeMillis()
            // The page receives both id and time, the pair getAccSummaryInfoWithAccSummaryId needs
            // to load the stored row. In Xriver mode nothing is stored or shown, but the upload
            // still happens.
            if (!MnaContext.isXriverMode()) {
                addAccSummaryToDataBase(accSummaryList, accSummaryId, accSummaryTime)
                val pageParams = HashMap<String, String>()
                pageParams["accsummaryid"] = accSummaryId.toString()
                pageParams["accsummarytime"] = accSummaryTime.toString()
                RouterHelper.openPageByRouter(
                    "acc_summary_compose_activity",
                    pageParams
                )
            }

            // 上报加速记录
            reportAccSummary(totalAccTime, accSummaryId, accSummaryList)

            // Clearing runs right after the upload is started, not after it finishes; the upload
            // works on its own sorted copy.
            clearAllAccSummary()
        }

    }

    /**
     * 对外接口，更新accSummaryId
     */
    fun updateAccSummaryId() {
        // The id is the device id hash plus the current time in milliseconds, created only when
        // unset. Repeated calls before a report therefore keep one id.
        if (mAccSummaryId == 0L) {
            mAccSummaryId = MnaContext.getDeviceIdHash() + System.currentTimeMillis()
        }

        // The line key is refreshed on every call, so a session saved afterwards records the
        // selection current at this call, with the recommended key passed as the fallback
        // argument.
        mAccClbKey = AccCountryLineManager.getUserSelectClbKey(AccelerateManager.getCurrentAccAppInfo()?.appId ?: "",
            AccCountryLineManager.getRecommendClbKey(AccelerateManager.getCurAccAppId()?:""))
        LogHelper.logDebug("${TAG}updateAccSummaryId mAccClbKey:${mAccClbKey}")
    }

    /**
     * 获取IP的地理位置信息
     */
    fun getLocationInfoWithIp(ip: String?, ipLocationMap: HashMap<String, String>?): String {
        // Unlike the IpTrafficInfo overload, this looks up only the given string, with no fallback
        // to host names; anything missing yields "".
        if (!ip.isNullOrEmpty() && ipLocationMap != null) {
            val location = ipLocationMap[ip]

            if (!location.isNullOrEmpty()) {
                return location
            }
        }
        return ""
    }
}
