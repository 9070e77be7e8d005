/*
 * Wi-Fi scanning and grouping for a channel chart: a scan is started, its results are gathered by
 * coroutine suspension, and access points are grouped first by frequency band and then by SSID.
 * getFrequencyWifiSsidGroupMap is the entry point; it calls scanWifiNetworks, which picks a
 * callback or broadcast path by API level, and then passes the list to processScanResults. The
 * other public methods only read that grouped map or return fixed band and channel tables, so the
 * map must be built first.
 */
package com.mitator.xspeed.base.network.diagnose.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AppColors
import unnamed.WifiChannels
import unnamed.WifiSsidGroup
import unnamed.LogHelper.logDebug
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random

object WifiScanResultRepository {
    private const val TAG = "WifiScanResultRepository:::"

    // 生成随机颜色（避免与已有颜色和BG_COLOR冲突）
    private fun generateRandomColor(existingColors: Set<Color>, excludeColor: Color): Color {
        // Draws RGB channels from 50 until 200, i.e. 50..199, retrying until the colour is at
        // least 80 from the excluded colour and is not already in the set. For example, if
        // excludeColor is pure white (255,255,255), the candidate (199,199,199) has distance
        // sqrt(3*56²) ≈ 97 and is accepted.
        var randomColor: Color
        do {
            val r = Random.nextInt(50, 200)
            val g = Random.nextInt(50, 200)
            val b = Random.nextInt(50, 200)
            randomColor = Color(r, g, b)

            // 检查颜色是否足够不同（欧几里得距离小于阈值时认为太相似）
            val threshold = 80
            // excludeColor holds channels as floats in 0..1, so each is scaled by 255 to match r,
            // g and b.
            val distanceFromBg =
                sqrt(((r - (excludeColor.red * 255).toInt()).toDouble().pow(2) +
                        (g - (excludeColor.green * 255).toInt()).toDouble().pow(2) +
                        (b - (excludeColor.blue * 255).toInt()).toDouble().pow(2)))

            // 避免纯白色和纯黑色，并确保与背景色有足够区别
            val isTooLight = r in 250..255 && g in 250..255 && b in 250..255
            val isTooDark = r in 0..5 && g in 0..5 && b in 0..5
            // This is an exact equality test, so any colour differing by one unit from an existing
            // one passes.
            val isSimilarToExisting = existingColors.contains(randomColor)

        } while (isTooLight || isTooDark || distanceFromBg < threshold || isSimilarToExisting)

        return randomColor
    }

        // 处理扫描结果
    private fun processScanResults(
        context: Context,
        scanResults: List<ScanResult>,
        currentBssid: String? = null
    ): Map<FrequencyBand, List<WifiSsidGroup>> {
        // 背景色
        val BG_COLOR =  AppColors.defaultBgColor()

        // 按频段分组
        val frequencyGroupBySsidMap = mutableMapOf<FrequencyBand, MutableList<ScanResult>>()

        // 按频段分组
        scanResults.forEach { result ->
            val band = FrequencyBand.fromFrequency(result.frequency)
            // getOrPut creates each band's list on its first access point, so every list in this
            // map holds at least one result.
            frequencyGroupBySsidMap.getOrPut(band) { mutableListOf() }.add(result)
        }

        val finalResult = mutableMapOf<FrequencyBand, List<WifiSsidGroup>>()

        // 处理每个SSID组
        frequencyGroupBySsidMap.forEach { (band, apList) ->
            val ssidGroupMap = mutableMapOf<String, MutableList<ScanResult>>()

            // 按SSID分组
            apList.forEach { result ->
                val ssid = result.SSID
                // Every empty SSID falls into one shared placeholder group rather than one group
                // per access point.
                val displayName = if (ssid.isEmpty()) "隐藏SSID" else ssid
                ssidGroupMap.getOrPut(displayName) { mutableListOf() }.add(result)
            }

            // 为每个SSID组生成颜色
            val existingColors =  mutableSetOf<Color>().apply {
                // The colour set is rebuilt for each band, so colours are only kept distinct
                // within a band, not across bands.
                add(BG_COLOR) // 预先添加背景色，避免相同
            }

            // A group holding the currently connected BSSID gets fixed red, and red is not added
            // to existingColors; the remaining groups get random colours, each added to the set so
            // later groups avoid it.
            ssidGroupMap.entries.map { (ssid, apList) ->
                val channels = apList
                    .map { WifiChannels.channelOf(it) }
                    .distinct()

                // 生成固定颜色或随机颜色
                val baseColor: Color = if (currentBssid != null
                    && apList.isNotEmpty()
                    && apList.any { it.BSSID == currentBssid }
                ) {
                    // 使用固定颜色
                    Color.Red
                } else {
                    // 使用随机颜色
                    generateRandomColor(existingColors, BG_COLOR).also { newColor ->
                        existingColors.add(newColor)
                    }
                }

                // 生成透明色
                val aeraColor = baseColor.copy(alpha = 0.1f)

                // All access points here were already grouped under one band, so the first one's
                // band matches the outer key; first() is safe because every group is non-empty.
                val band = FrequencyBand.fromFrequency(apList.first().frequency)

                // channels.size is the count of distinct channels, so a group of three APs on
                // channels 1, 1 and 6 reports 2, and the sort below puts groups spanning more
                // channels first.
                WifiSsidGroup(ssid, band, channels.size, apList, aeraColor, baseColor)
            }.sortedByDescending { it.channelCount }.let { wifiSsidGroupList ->
                finalResult[band] = wifiSsidGroupList
            }
        }
        // Only bands with at least one scan result appear as keys; an empty scan gives an empty
        // map.
        return finalResult
    }

    private suspend fun scanWifiNetworks(
        context: Context,
        timeoutMs: Long = 10_000L,
    ): List<ScanResult> {
        val appContext = context.applicationContext

        // The system service is taken from the application context, but the original context is
        // still passed on for receiver registration and the executor.
        val wifiManager =  appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // ScanResultsCallback exists only from API 30 (R), so older devices fall back to the
        // SCAN_RESULTS_AVAILABLE broadcast.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            scanWithCallback(context, wifiManager, timeoutMs)
        } else {
            scanWithBroadcast(context, wifiManager, timeoutMs)
        }
    }

    private suspend fun scanWithBroadcast(context: Context,
                                          wifiManager: WifiManager,
                                          timeoutMs: Long): List<ScanResult> {
        // Completed once by the receiver; later broadcasts call complete again, which has no
        // effect, so only the first delivery is returned.
        val deferred = CompletableDeferred<List<ScanResult>>()

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // When EXTRA_RESULTS_UPDATED is false, the scan did not produce new results, so an
                // empty list is delivered instead of the cached ones.
                val results = if (
                    intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                ) {
                    try {
                        wifiManager.scanResults
                    } catch (e: Exception) {
                        emptyList()
                    }
                } else {
                    emptyList()
                }

                logDebug(TAG + " scanWithBroadcast onReceive:" + results)

                deferred.complete(results)
            }
        }

        // The receiver is registered before startScan so a quickly arriving broadcast is not
        // missed.
        context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        return try {
            val success = wifiManager.startScan()

            logDebug(TAG + " scanWithBroadcast success:" + success)

            if (success) {
                // A timeout yields null from withTimeoutOrNull, which is turned into an empty
                // list, so callers never see an exception for a slow scan.
                withTimeoutOrNull(timeoutMs) { deferred.await() } ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled caller stops, instead of being swallowed by
            // the generic catch below as an empty result.
            throw e
        } catch (e: Exception) {
            emptyList()
        } finally {
            // Runs on every path, including timeout and cancellation, so the receiver never stays
            // registered after this call.
            context.unregisterReceiver(receiver)
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private suspend fun scanWithCallback(context: Context,
                                         wifiManager: WifiManager,
                                         timeoutMs: Long): List<ScanResult> {
        val deferred = CompletableDeferred<List<ScanResult>>()
        // Unlike the broadcast path, only SecurityException is caught when reading results, and
        // there is no check whether the results were updated.
        val callback = object : WifiManager.ScanResultsCallback() {
            override fun onScanResultsAvailable() {
                val scanResults = try {
                    wifiManager.scanResults
                } catch (e: SecurityException) {
                    emptyList()
                }

                logDebug(TAG + " scanWithCallback onScanResultsAvailable:" + scanResults)

                deferred.complete(scanResults)
            }
        }

        // The main executor means onScanResultsAvailable runs on the main thread; completing the
        // deferred resumes the suspended caller.
        val executor = ContextCompat.getMainExecutor(context)
        wifiManager.registerScanResultsCallback(
            executor,
            callback
        )

        return try {
            val success = wifiManager.startScan()

            logDebug(TAG + " scanWithCallback success:" + success)

            if (success) {
                withTimeoutOrNull(timeoutMs) { deferred.await() } ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        } finally {
            // Unregistering in finally mirrors the broadcast path: the callback is removed after
            // success, failure, timeout or cancellation.
            wifiManager.unregisterScanResultsCallback(
                callback
            )
        }
    }

        // 获取频段列表
    fun getFrequencyBandList(): List<FrequencyBand> {
        // A new list in a fixed order from 2.4G to 5.8G is returned on each call, so callers may
        // modify it.
        return mutableListOf<FrequencyBand>().apply {
            add(FrequencyBand.BAND_2_4G)
            add(FrequencyBand.BAND_5_2G)
            add(FrequencyBand.BAND_5_5G)
            add(FrequencyBand.BAND_5_8G)
        }
    }

    // 处理后的wifi热点
    suspend fun getFrequencyWifiSsidGroupMap(
        context: Context,
        currentBssid: String? = null
    ): Map<FrequencyBand, List<WifiSsidGroup>> {
        // Each call performs a fresh scan that can suspend up to the default 10-second timeout,
        // then groups the results.
        val scanResults = scanWifiNetworks(context)
        val wifiSsidGroupList =
            processScanResults(
                context,
                scanResults,
                currentBssid
            )
        return wifiSsidGroupList
    }

    /**
     * 获取指定频段的wifi热点列表
     */
    suspend fun getWifiSsidGroupListWithFrequency(
        frequencyWifiSsidGroupMap: Map<FrequencyBand, List<WifiSsidGroup>>,
        frequencyBand: FrequencyBand
    ): List<WifiSsidGroup>? {
        // Returns null for a band with no access points, since processScanResults adds only bands
        // that had results.
        return frequencyWifiSsidGroupMap[frequencyBand]
    }

    // 获取指定频段下的所有信道列表
    fun getALLChannelList(frequencyBand: FrequencyBand): IntArray {
        // The when is used as a value, so it must cover every FrequencyBand; adding a band
        // requires a branch here.
        return when (frequencyBand) {
            FrequencyBand.BAND_2_4G -> intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)
            FrequencyBand.BAND_5_2G -> intArrayOf(36, 40, 44, 48, 52, 56, 60, 64)
            FrequencyBand.BAND_5_5G -> intArrayOf(100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140)
            FrequencyBand.BAND_5_8G -> intArrayOf(149, 153, 157, 161, 165)
        }
    }

    // 获取所有频段中指定信道的热点个数
    fun getChannelInterferenceCount(
        frequencyWifiSsidGroupMap: Map<FrequencyBand, List<WifiSsidGroup>>,
        channel: Int): Int {
        val scanResults = mutableListOf<ScanResult>()
        // All bands are merged, so the count covers access points from every band, not only one.
        frequencyWifiSsidGroupMap.values.flatten().forEach { wifiSsidGroup ->
            scanResults.addAll(wifiSsidGroup.apList)
        }
        // Access points are counted, not SSIDs: three APs on channel 6 spread over two SSID groups
        // give 3.
        return scanResults
            .count { WifiChannels.channelOf( it ) == channel }
    }
}
