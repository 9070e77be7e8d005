/*
 * Decides whether the device is in mainland China and applies the answer to the global
 * ChinaMainlandStateManager state. startCheck runs a first check and registers a network-change
 * listener that repeats it. Each check asks AvailabilityApi first. On success it combines the
 * server verdict with the network location status and caches the result; on failure it applies
 * local rules chosen by network type, falling back to the cache or to the default true. Every
 * check reports an underscore-joined message id, then hands a CheckResult to a callback, which
 * launches a coroutine on scope to update the state. The companion keeps the last started instance
 * so that recheck() can trigger a check from elsewhere.
 */
package com.mitator.xspeed.base.tab.acc.xriver

import android.content.Context
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.tab.acc.xriver.availability.AvailabilityApi
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import unnamed.NetworkChangeListener
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLogger
import unnamed.BackgroundExecutor
import unnamed.CellInfoHelper
import unnamed.KeyValueStore as CloudPrefs
import unnamed.MnaCloudRequest
import unnamed.NetworkChangeEvent
import unnamed.NetworkFlags
import unnamed.ReportSender

/**
 * 中国大陆检测器
 *
 * 检测优先级：
 * 1. 服务端接口 - 优先使用 AvailabilityApi.fetchAvailability() 检测
 * 2. 本地检测 - 接口失败时使用本地方式检测（Wi-Fi 依据时区，移动网络依据网络定位状态）
 * 3. 缓存兜底 - 本地检测无法判定时使用缓存数据，无缓存则视为国内
 *
 * 根据检测结果更新 ChinaMainlandStateManager 全局状态，并在网络变化时重新检测。
 *
 * 缓存有效期由 mlandCMH 配置决定（默认12小时）
 */
class ChinaMainlandChecker(
    private val context: Context,
    private val scope: CoroutineScope
) {

    /**
     * Both handlers below always build this with isSuccess true, so the isSuccess guard in each
     * caller lets every result through to the state update.
     */
    data class CheckResult(
        val isSuccess: Boolean,
        val isChinaMainland: Boolean
    )

    /**
     * 检测是否处于中国大陆
     *
     * 优先调用服务端接口，接口成功时按服务端结果处理，失败时走本地检测。
     *
     * @param callback 检测结果回调
     */
    private fun checkChinaMainlandArea(callback: (CheckResult) -> Unit) {
        /**
         * The callback is invoked from inside AvailabilityApi's result callback and runs wherever
         * that callback runs, so callers launch on scope before touching state.
         */
        AppLogger.logWarning("$TAG checkChinaMainlandArea start")

        // 优先调用服务端接口检测
        AvailabilityApi.fetchAvailability { result ->
            if (result.isSuccess) {
                // The server's isAvailable flag is passed on as is; handleServerSuccess negates it
                // to get its mainland verdict.
                handleServerSuccess(result.isAvailable, callback)
            } else {
                // 接口失败，走本地检测
                handleServerFailure(result.errorCode, callback)
            }
        }
    }

    /**
     * 获取缓存结果，如果缓存不存在或已过期，返回 true（国内）
     *
     * @return 缓存结果，默认 true（保守处理，优先按国内处理）
     */
    private fun getCachedResultOrDefault(): Boolean {
        // The whole read is wrapped in try, so a failing store yields the default true instead of
        // an exception in the check flow.
        return try {
            val cacheTime = CloudPrefs.getLong(KEY_CACHE_TIMESTAMP, 0L)
            val now = System.currentTimeMillis()
            val timeGap = now - cacheTime
            val validTime = getValidDurationMillis()
            // A timestamp of 0 means nothing was ever saved. Example: with 12 hours the limit is
            // 43,200,000 ms, so a value saved 5 hours ago (18,000,000 ms) is used, while one saved
            // 13 hours ago falls back to true. A timestamp in the future gives a negative gap,
            // which also passes the check.
            val isValid = cacheTime > 0 && timeGap <= validTime
            if (isValid) {
                // If the timestamp exists but the flag is missing, the value read is true.
                val cachedResult = CloudPrefs.getBoolean(KEY_CACHED_RESULT, true)
                AppLogger.logWarning("$TAG getCachedResultOrDefault: cache valid, cacheAge=${timeGap}ms, validDuration=${validTime}ms, cachedResult=$cachedResult")
                cachedResult
            } else {
                AppLogger.logWarning("$TAG getCachedResultOrDefault: cache invalid or not exist, cacheAge=${timeGap}ms, validDuration=${validTime}ms, use default true")
                true
            }
        } catch (e: Exception) {
            AppLogger.logInfo("$TAG getCachedResultOrDefault error: ${e.message}, use default true")
            true
        }
    }

    /**
     * 将网络定位状态值转换为字符串
     *
     * @return "1" 表示国内，"0" 表示国外，其他状态值原样返回
     */
    private fun networkLocationStatusText(status: Int): String {
        // Every branch yields the decimal text of the status, so 0 gives "0", 1 gives "1" and -1
        // gives "-1".
        return when(status){
            0 -> {
                "0"
            }
            1->{
                "1"
            }
            else ->{
                "$status"
            }
        }
    }

    /**
     * 获取时区检查状态值
     *
     * @return "1" 表示国内/北京时区，"0" 表示国外时区，"-1" 表示关闭自动时区
     */
    private fun getTimeZoneStatus(): String {
        // 首先检查是否开启自动时区
        if (!TimeZoneChecker.isAutoTimeZoneEnabled(MnaContext.appContext)) {
            // With automatic time zone off, the zone itself is not inspected and "-1" is returned.
            return "-1"
        }
        // 开启了自动时区，检查是否是国内/北京时区
        val isChinaTimeZone = TimeZoneChecker.isChinaMainlandTimeZone()
        return if (isChinaTimeZone) "1" else "0"
    }

    /**
     * 上报区域检测结果
     *
     * @param localResult 本地检测结果 ("1"国内 "0"海外)
     * @param serverResult 服务端检测结果 ("1"国内 "0"海外)，接口失败时为错误码
     * @param timeZoneStatus 时区状态 ("1"国内/北京时区 "0"国外时区 "-1"关闭自动时区)
     * @param networkLocationStatus 网络定位状态 ("1"国内 "0"国外，其他为原始状态值)
     */
    private fun reportZoneDetection(
        localResult: String,
        serverResult: String,
        timeZoneStatus: String,
        networkLocationStatus: String
    ) {
        // Example: local "1", error code 3, time zone "-1" and location status 2 give "1_3_-1_2".
        val messageId = "${localResult}_${serverResult}_${timeZoneStatus}_${networkLocationStatus}"
        AppLogger.logWarning("$TAG reportZoneDetection: messageId=$messageId")
        // The event is sent under EVENT_ZONE_DETECTION with the joined string as its id and an
        // empty third argument.
        ReportSender.reportMessageButton(EVENT_ZONE_DETECTION, messageId, "")
    }

    /**
     * 处理服务端地区检测失败的情况
     *
     * 客户端本地检测：
     * - Wi-Fi 情况：
     *   1. 未开启区域检测 -> 查看缓存，如果没有则视为国内
     *   2. 开启区域检测、时区为自动时 -> 依据时区判断
     *   3. 开启区域检测、时区为非自动设置时 -> 查看缓存，如果没有则视为国内
     * - 移动网络情况：
     *   4. networkLocationStatus 返回 0 -> 视为国外（结果 0）
     *   5. networkLocationStatus 返回 1 -> 视为国内（结果 1）
     *   6. 其他情况 -> 查看缓存，如果没有则视为国内
     * - 其他网络类型 -> 查看缓存，如果没有则视为国内
     *
     * 本地检测结果不写入缓存，缓存有效期由 mlandCMH 配置决定（默认12小时）
     *
     * @param errorCode 服务端返回的错误码
     * @param callback 检测结果回调
     */
    private fun handleServerFailure(errorCode: Int, callback: (CheckResult) -> Unit) {
        // Nothing computed on this path is cached, so only server successes refresh the cache that
        // the fallbacks read.
        AppLogger.logWarning("$TAG handleServerFailure: server request failed, errorCode=$errorCode, fallback to local check")

        // 将 errorCode 转换为字符串
        val errorCodeText = errorCode.toString()

        val netType = NetworkFlags.getNetType(MnaContext.appContext)
        AppLogger.logWarning("$TAG handleServerFailure: netType=$netType")

        // 获取时区状态（在所有分支开始时调用）
        val timeZoneStatus = getTimeZoneStatus()
        // The status is read once and reused for both the report text and the mobile branch, so
        // the two always agree.
        val status = CellInfoHelper.getNetworkLocationStatus()
        val networkLocationStatus =networkLocationStatusText(status)

        // 根据网络类型进行检测
        val isChinaMainland = when {
            // Wi-Fi is tested before mobile; any other type, including an invalid one, goes to the
            // cache or the default.
            NetworkFlags.isWifi(netType) -> {
                // Wi-Fi 情况
                val enableZoneDetection = CloudPrefs.getBoolean(KEY_OPEN_ZONE_DETECTION,true)
                // The flag defaults to true, so when the config is missing the time-zone path
                // stays enabled.
                if (!enableZoneDetection) {
                    // 1. 未开启区域检测 -> 查看缓存，如果没有则视为国内
                    AppLogger.logWarning("$TAG handleServerFailure: WiFi, zoneDetection disabled, use cache or default")
                    getCachedResultOrDefault()
                } else {
                    // 检查时区是否为自动设置
                    val isAutoTimeZone = TimeZoneChecker.isAutoTimeZoneEnabled(MnaContext.appContext)
                    // The auto-time-zone setting is queried again here, separately from the one
                    // inside getTimeZoneStatus.
                    if (isAutoTimeZone) {
                        // 2. 时区为自动时 -> 依据时区判断
                        val isTimeZoneChineseMainland = TimeZoneChecker.isChinaMainlandTimeZone()
                        AppLogger.logWarning("$TAG handleServerFailure: WiFi, autoTimeZone=true, isChinaTimeZone=$isTimeZoneChineseMainland")
                        isTimeZoneChineseMainland
                    } else {
                        // 3. 时区为非自动设置时 -> 查看缓存，如果没有则视为国内
                        AppLogger.logWarning("$TAG handleServerFailure: WiFi, autoTimeZone=false, use cache or default")
                        getCachedResultOrDefault()
                    }
                }
            }

            NetworkFlags.isMobile(netType) -> {
                // 移动网络情况
                AppLogger.logWarning("$TAG handleServerFailure: Mobile, networkLocationStatus=$status")
                // Example: status 0 gives overseas even if the cache says mainland; status 2
                // defers to the cache or true.
                when (status) {
                    // 4. 视为国外
                    0 -> false
                    // 5. 视为国内
                    1 -> true
                    // 6. 查看缓存文件，如果没有则视为国内
                    else -> {
                        AppLogger.logWarning("$TAG handleServerFailure: Mobile, error status=$status, use cache or default")
                        getCachedResultOrDefault()
                    }
                }
            }

            else -> {
                // 其他网络类型，走缓存或默认兜底
                AppLogger.logWarning("$TAG handleServerFailure: other network type, use cache or default")
                // Covers every network type that is neither Wi-Fi nor mobile.
                getCachedResultOrDefault()
            }
        }

        // 上报区域检测结果
        reportZoneDetection(
            localResult = if (isChinaMainland) "1" else "0",
            serverResult = errorCodeText,
            timeZoneStatus = timeZoneStatus,
            networkLocationStatus = networkLocationStatus
        )

        // 本地检测结果不写入缓存
        callback(CheckResult(true, isChinaMainland))
    }

    /**
     * 处理服务端检测成功的情况
     *
     * 服务端判断为国内时，再结合网络定位状态确认；服务端判断为海外时直接视为海外。
     * 最终结果写入缓存。
     *
     * @param serverIsOverseas 服务端返回的结果，取反即为服务端的国内判断
     * @param callback 检测结果回调
     */
    private fun handleServerSuccess(
        serverIsOverseas: Boolean,
        callback: (CheckResult) -> Unit
    ) {
        // The incoming flag is read as "overseas", so true here means the server judged the device
        // to be outside the mainland.
        val serverIsChinaMainland = !serverIsOverseas

        // 服务端检测结果：国内=1，海外=0
        val serverResult = if (serverIsChinaMainland) "1" else "0"
        // 时区状态
        val timeZoneStatus = getTimeZoneStatus()
        val status = CellInfoHelper.getNetworkLocationStatus()
        // 网络定位状态
        val networkLocationStatus = networkLocationStatusText(status)

        AppLogger.logWarning("$TAG handleServerSuccess: serverIsChinaMainland=$serverIsChinaMainland, networkLocationStatus=$status")

        // 1. 服务端判断为国内 -> 结合网络定位状态，定位为国外则视为海外，否则视为国内
        // 2. 服务端判断为海外 -> 视为海外
        val isChinaMainland = if (serverIsChinaMainland) {
            // Only status 0 overturns a mainland verdict; 1 and any other value, such as -1, keep
            // it.
            when (status) {
                // 网络定位为国外
                0 -> false
                // 网络定位为国内
                1 -> true
                // 检测失败或未获取到定位信息，保守判断
                else -> true
            }
        } else {
            // 服务端判断为海外用户，不需要检查网络定位
            AppLogger.logWarning("$TAG handleServerSuccess: serverIsChinaMainland=$serverIsChinaMainland, skip network operator check")
            // An overseas verdict is final, whatever the location status says.
            false
        }

        // 本地检测结果：由上面计算得出
        val localResult = if (isChinaMainland) "1" else "0"

        // The server part of the id is "1" or "0" here, never an error code, unlike the failure
        // path.
        reportZoneDetection(
            localResult = localResult,
            serverResult = serverResult,
            timeZoneStatus = timeZoneStatus,
            networkLocationStatus = networkLocationStatus)
        // Only this path writes the cache, so cached values always come from a server-backed
        // decision.
        saveCacheResult(isChinaMainland)
        // The callback still runs after a failed save, because saveCacheResult catches its own
        // errors.
        callback(CheckResult(true, isChinaMainland))
    }

    /**
     * 保存缓存结果
     *
     * @param isChinaMainland true为国内，false为国外
     */
    private fun saveCacheResult(isChinaMainland: Boolean) {
        // Store failures are logged and swallowed so that the callback in handleServerSuccess is
        // still reached.
        try {
            CloudPrefs.putBoolean(KEY_CACHED_RESULT, isChinaMainland)
            // The timestamp is what getCachedResultOrDefault uses to judge validity, so the value
            // stays unused until this write succeeds.
            CloudPrefs.putLong(KEY_CACHE_TIMESTAMP, System.currentTimeMillis())
            AppLogger.logWarning("$TAG saveCacheResult: isChinaMainland=$isChinaMainland")
        } catch (e: Exception) {
            AppLogger.logInfo("$TAG saveCacheResult error: ${e.message}")
        }
    }

    /**
     * 更新中国大陆状态
     *
     * 仅在状态变化时更新；切换为国内时提示不支持、退出登录、停止加速并跳转到加速页。
     *
     * @param isChinaMainland 是否是中国大陆，true表示国内，false表示海外
     */
    private suspend fun updateChinaMainlandState(isChinaMainland: Boolean) {
        // Repeating the same result does nothing. The state is updated before the IO block, so
        // showNotSupportedTip, which reads the state, sees the new value.
        if (ChinaMainlandStateManager.state!=isChinaMainland) {
            ChinaMainlandStateManager.updateState(isChinaMainland)
            // A switch to overseas only updates the state; the tip, logout, stop and navigation
            // happen only when switching to mainland.
            withContext(Dispatchers.IO) {
                if (isChinaMainland) {
                    //国内
                    showNotSupportedTip()
                    //退出登入
                    MnaLogin.logout()
                    //停止加速
                    AccelerateManager.stopAcc(MnaContext.appContext, null,
                        "中国大陆自动停止加速")
                    //跳转到acc_tab
                    val params = hashMapOf<String, String>(
                        "tab" to "acc_tab"
                    )
                    // 打开主页
                    RouterHelper.openPageByRouter("main", params)
                }
            }
        }
    }

    /**
     * 重新检测并更新地域状态
     */
    fun recheckAndUpdateState() {
        // Uses the same flow as startCheck but registers no listener.
        AppLogger.logWarning("$TAG recheckAndUpdateState: start recheck")
        // Only successful results reach updateChinaMainlandState, and both handlers report
        // success.
        checkChinaMainlandArea { result ->
            if (result.isSuccess) {
                // 在协程中更新state
                scope.launch {
                    updateChinaMainlandState(result.isChinaMainland)
                }
            }
        }
    }

    // 监听器保存，用于停止监听
    private var networkListener: NetworkChangeListener? = null

    /**
     * 开始检测中国大陆状态
     * 同时注册网络变化监听器，实现自动响应
     */
    fun startCheck() {
        // Set before the first check, so recheck() works once startCheck has run; a later
        // startCheck replaces it, and stopCheck leaves it set.
        instance = this
        // 首次检测中国大陆状态
        checkChinaMainlandArea { result ->
            if (result.isSuccess) {
                // 在协程中更新state
                scope.launch {
                    // State updates run in scope, so they end if that scope is cancelled.
                    updateChinaMainlandState(result.isChinaMainland)
                }
            }
        }

        // 注册网络变化监听器
        networkListener = object : NetworkChangeListener {
            // Each qualifying network event starts a full check, including a new server request.
            override fun onNetworkChange(event: NetworkChangeEvent) {
                // 只在网络真正变化时重新检测
                if (NetworkFlags.isValid(event.networkType) &&
                    (event.networkType != event.previousNetworkType || event.newExtra != event.oldExtra)
                ) {
                    // Runs only for a valid network type when either the type or the extra value
                    // changed, so repeated events for the same network are ignored.
                    checkChinaMainlandArea { result ->
                        if (result.isSuccess) {
                            // 在协程中更新state
                            scope.launch {
                                updateChinaMainlandState(result.isChinaMainland)
                            }
                        }
                    }
                }
            }
        }
        // networkListener was assigned just above, so it is non-null here; this stored reference
        // is what stopCheck removes.
        NetworkChangeObserver.addListener(networkListener!!)
    }

    /**
     * 停止检测
     */
    fun stopCheck() {
        // Does nothing if startCheck was never called or the listener was already removed.
        networkListener?.let {
            NetworkChangeObserver.removeListener(it)
        }
        // Clearing the field makes a second stopCheck a no-op.
        networkListener = null
    }
    companion object {
        private const val TAG = "ChinaMainlandChecker"
        // 配置 key：缓存有效期（小时）
        private const val KEY_VALID_HOURS = "mlandCMH"
        // 默认值：12小时
        private const val DEFAULT_VALID_HOURS = 12
        /**
         * Key of the Wi-Fi zone detection switch, read with default true.
         */
        private const val KEY_OPEN_ZONE_DETECTION = "openZoneDet"
        // 缓存相关 key
        private const val KEY_CACHED_RESULT = "key_china_mainland_cached_result"
        /**
         * Holds the time in milliseconds of the last successful save, read together with
         * KEY_CACHED_RESULT.
         */
        private const val KEY_CACHE_TIMESTAMP = "key_china_mainland_cache_timestamp"

        // 数据无效为 -1，因为0、1都是有效值
        private const val NO_VALUE = -1
        /**
         * Event name passed to ReportSender.reportMessageButton for every check.
         */
        private const val EVENT_ZONE_DETECTION = "mna_zone_detection"
        // 获取缓存有效期（毫秒），从配置读取，默认12小时
        private fun getValidDurationMillis(): Long {
            // Example: a configured 6 gives 6 * 3600 * 1000 = 21,600,000 ms; with no config the
            // 12-hour default gives 43,200,000 ms.
            val hours = CloudPrefs.getInt(KEY_VALID_HOURS, DEFAULT_VALID_HOURS)
            return hours * 3600 * 1000L
        }
        // 保存实例引用，用于外部触发重新检测
        private var instance: ChinaMainlandChecker? = null
        /**
         * 触发重新检测
         */
        fun recheck() {
            // Does nothing until startCheck has stored an instance.
            instance?.recheckAndUpdateState()
        }

        /**
         * Refreshes the client's location and carrier (ISP) info from the cloud, off the calling
         * thread. MnaCloudRequest stores it (userClientInfo, mnacountryid, mnacarrierid) for the
         * line choice and reports of the newly selected mode.
         */
        fun getISPInfo() {
            // Returns at once; the outcome of the cloud call is not observed here.
            BackgroundExecutor.getInstance().execute {
                MnaCloudRequest.initCloudConf(null)
            }
        }

        /**
         * 处于中国大陆时显示功能不支持提示
         */
        fun showNotSupportedTip() {
            // Shows the toast only while the global state says mainland; updateChinaMainlandState
            // sets the state before calling this.
            val isChinaMainlandAvailable = ChinaMainlandStateManager.state
            if (isChinaMainlandAvailable) {
                MnaContext.showErrorToast(
                    MnaContext.getStringById(R.string.tip_mainland_china_not_supported)
                )
            }
        }

    }

}
