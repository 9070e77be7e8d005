/*
 * Runs the network-information phase of the diagnosis as four items in a fixed order: network
 * type, WiFi band, carrier/SIM details and DNS cache. Everything is driven by the flow from
 * execute. Two lazily created detectors supply raw data, and private builder methods turn that
 * data into display items with a status. One network-info result feeds the first three items and
 * the cache result feeds the last. Both results are also kept in fields so they can be read after
 * the flow has run.
 */
package com.mitator.xspeed.base.network.diagnose.executor

import android.content.Context
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.detector.DnsCacheDetector
import com.mitator.xspeed.base.network.diagnose.detector.NetworkTypeDetector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.AppLogger
import unnamed.DiagnosisItem
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisStep

/**
 * 网络信息检测执行器
 * 检测网络类型、WiFi频段、运营商及SIM卡信息、DNS缓存
 */
class NetworkInfoExecutor(private val context: Context) : DiagnosisStep {
    // 检测器延迟创建
    private val networkTypeDetector by lazy { NetworkTypeDetector(context) }
    private val dnsCacheDetector by lazy { DnsCacheDetector(context) }

    /**
     * Both backing fields stay null until the flow has been collected past the matching detection.
     * Every new collection overwrites them, including with fallback data when detection fails.
     */
    private var _dnsCacheData: DnsCacheDetector.DnsCacheData? = null
    val dnsCacheData: DnsCacheDetector.DnsCacheData? get() = _dnsCacheData

    private var _networkInfoData: NetworkTypeDetector.NetworkInfoData? = null
    val networkInfoData: NetworkTypeDetector.NetworkInfoData? get() = _networkInfoData

    override val phase: DiagnosisPhase = DiagnosisPhase.NETWORK_INFO
    /**
     * Matches the four result indices, 0 to 3, that execute emits.
     */
    override val itemCount: Int = 4

    /**
     * Each item is emitted twice under the same index: first a RUNNING placeholder flagged true,
     * then the finished item flagged false, so a collector can replace the placeholder in place.
     * The body runs again on every collect.
     */
    override fun execute(): Flow<DiagnosisItemResult> = flow {
        // 第一项：网络类型
        emit(DiagnosisItemResult(0, DiagnosisItem("网络类型", "检测中...", DiagnosisItemStatus.RUNNING), true))
        // Detected once and reused by the WiFi and carrier items, which do no detection of their
        // own.
        val networkInfo = detectNetworkType()
        _networkInfoData = networkInfo
        emit(DiagnosisItemResult(0, buildNetworkTypeItem(networkInfo), false))

        // 第二项：WiFi频段
        emit(DiagnosisItemResult(1, DiagnosisItem("WiFi频段", "检测中...", DiagnosisItemStatus.RUNNING), true))
        emit(DiagnosisItemResult(1, buildWifiFrequencyItem(networkInfo), false))

        // 第三项：运营商信息
        emit(DiagnosisItemResult(2, DiagnosisItem("运营商信息", "检测中...", DiagnosisItemStatus.RUNNING), true))
        emit(DiagnosisItemResult(2, buildOperatorInfoItem(networkInfo), false))

        // 第四项：DNS缓存
        emit(DiagnosisItemResult(3, DiagnosisItem("DNS缓存", "检测中...", DiagnosisItemStatus.RUNNING), true))
        val cacheData = detectDnsCache()
        _dnsCacheData = cacheData
        emit(DiagnosisItemResult(3, buildDnsCacheItem(cacheData), false))
    }

    // === DNS缓存检测 ===

    private fun detectDnsCache(): DnsCacheDetector.DnsCacheData {
        // On any exception, the zero-count fallback makes buildDnsCacheItem report SUCCESS with
        // the no-records text, so a failed detection looks like an empty cache.
        return try {
            dnsCacheDetector.detectDnsCache()
        } catch (e: Exception) {
            AppLogger.logTaggedError(TAG, "DNS cache detection failed: ${e.message}")
            DnsCacheDetector.DnsCacheData(0, 0, 0f, emptyList())
        }
    }

    private fun buildDnsCacheItem(cacheData: DnsCacheDetector.DnsCacheData): DiagnosisItem {
        val totalCount = cacheData.arpCacheCount + cacheData.ipv6CacheCount
        // A zero total is checked before the hit rate. For example, ARP 3, IPv6 2 and hit rate 40
        // gives WARNING, while counts of 0 and 0 give SUCCESS whatever the rate.
        val status: DiagnosisItemStatus = when {
            totalCount == 0 -> DiagnosisItemStatus.SUCCESS  // 无缓存不一定是错误
            cacheData.hitRate < 50f -> DiagnosisItemStatus.WARNING
            else -> DiagnosisItemStatus.SUCCESS
        }
        val detail = if (totalCount == 0) {
            "暂无缓存记录(首次检测或网络空闲)"
        } else {
            "ARP: ${cacheData.arpCacheCount}条 | IPv6: ${cacheData.ipv6CacheCount}条 | 命中率: ${String.format("%.1f", cacheData.hitRate)}%"
        }
        return DiagnosisItem("DNS缓存", detail, status)
    }

    // === 网络类型检测 ===

    private fun detectNetworkType(): NetworkTypeDetector.NetworkInfoData {
        // The fallback has type UNKNOWN, which makes item 0 ERROR and item 1 SKIPPED.
        return try {
            networkTypeDetector.detectNetworkInfo()
        } catch (e: Exception) {
            AppLogger.logTaggedError(TAG, "Network type detection failed: ${e.message}")
            NetworkTypeDetector.NetworkInfoData(NetworkTypeDetector.NetworkType.UNKNOWN)
        }
    }

    private fun buildNetworkTypeItem(info: NetworkTypeDetector.NetworkInfoData): DiagnosisItem {
        val typeName = when (info.networkType) {
            NetworkTypeDetector.NetworkType.WIFI -> "WiFi"
            NetworkTypeDetector.NetworkType.MOBILE_4G -> "4G"
            NetworkTypeDetector.NetworkType.MOBILE_5G -> "5G"
            NetworkTypeDetector.NetworkType.ETHERNET -> "以太网"
            NetworkTypeDetector.NetworkType.UNKNOWN -> "未知"
        }

        val status = if (info.networkType == NetworkTypeDetector.NetworkType.UNKNOWN) {
            DiagnosisItemStatus.ERROR
        } else {
            DiagnosisItemStatus.SUCCESS
        }

        return DiagnosisItem("网络类型", typeName, status)
    }

    private fun buildWifiFrequencyItem(info: NetworkTypeDetector.NetworkInfoData): DiagnosisItem {
        return if (info.networkType == NetworkTypeDetector.NetworkType.WIFI) {
            val freq = info.wifiFrequency ?: "未知"
            // A channel of 0 or below is left out. For example, channel 36 gives the frequency
            // text followed by (信道36), while channel 0 gives the frequency text alone.
            val channel = if (info.wifiChannel > 0) "信道${info.wifiChannel}" else ""
            val detail = if (channel.isNotEmpty()) "$freq ($channel)" else freq
            DiagnosisItem("WiFi频段", detail, DiagnosisItemStatus.SUCCESS)
        } else {
            DiagnosisItem("WiFi频段", "非WiFi网络", DiagnosisItemStatus.SKIPPED)
        }
    }

    private fun buildOperatorInfoItem(info: NetworkTypeDetector.NetworkInfoData): DiagnosisItem {
        // 构建运营商信息，支持多SIM卡
        val details = mutableListOf<String>()
        
        // The per-SIM list takes precedence. The summary operator name and dual-SIM count are used
        // only when that list is empty.
        if (info.simInfoList.isNotEmpty()) {
            // 多SIM卡场景：显示每张卡的信息
            info.simInfoList.forEach { simInfo ->
                val slotNum = simInfo.slotIndex + 1
                val carrier = simInfo.operatorName.ifEmpty { "未知" }
                // Adding 1 to slotIndex turns slot index 0 into 卡1.
                details.add("卡$slotNum: $carrier")
            }
        } else {
            // 无SIM卡列表时使用汇总字段
            if (info.operatorName.isNotEmpty()) {
                details.add(info.operatorName)
            }
            if (info.dualSimEnabled) {
                details.add("双卡(${info.simCount}张)")
            }
        }
        
        // mccMnc is appended in either branch, always as the last part.
        if (info.mccMnc.isNotEmpty()) {
            details.add(info.mccMnc)
        }

        // An empty list means no carrier data at all, which is shown as WARNING rather than ERROR.
        val detail = if (details.isNotEmpty()) details.joinToString(" | ") else "未检测到运营商"

        return DiagnosisItem(
            "运营商信息",
            detail,
            if (details.isNotEmpty()) DiagnosisItemStatus.SUCCESS else DiagnosisItemStatus.WARNING
        )
    }
    companion object {
        private const val TAG = "NetworkInfoExecutor"

        private const val INDEX_NETWORK_TYPE = 0
        private const val INDEX_WIFI_FREQUENCY = 1
        private const val INDEX_OPERATOR_INFO = 2
        private const val INDEX_DNS_CACHE = 3
    }
}
