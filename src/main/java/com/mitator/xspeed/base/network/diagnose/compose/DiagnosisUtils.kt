/*
 * Builds the list of diagnosis categories for a diagnosis mode, updates their status and items,
 * and turns ping results and Wi-Fi info into conclusion text. Each update function leaves its
 * input untouched: it maps over the list, replaces only the category whose phase matches through
 * copy, and returns the new list, so callers must keep the result. A phase with no matching
 * category is silently ignored. updateCategoryStatus empties a category's items, so calling it
 * after items were added discards them. generateEnhancedConclusion puts stability and
 * located-problem lines in front of the ping-based conclusion.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import com.mitator.xspeed.base.network.diagnose.advice.OptimizationSuggester
import com.mitator.xspeed.base.network.diagnose.advice.ProblemLocator
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisMode
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.domain.PingResult
import com.mitator.xspeed.base.network.diagnose.domain.PingStatus
import unnamed.DiagnosisCategory
import unnamed.DiagnosisConclusion
import unnamed.DiagnosisItem
import unnamed.CurrentWifiInfo

// ==================== Initialization Functions ====================

fun getInitialCategories(
    skipDataReachability: Boolean = false,
    mode: DiagnosisMode = DiagnosisMode.FULL
): List<DiagnosisCategory> {
    // Turned into a set only for membership tests; the resulting order follows
    // DiagnosisPhase.entries, not the order the mode returns.
    val enabledPhases = mode.getEnabledPhases().toSet()
    // NETWORK_INFO never gets a category, and DATA is dropped only when skipDataReachability is
    // true.
    return DiagnosisPhase.entries
        .filter { it in enabledPhases }
        .filter { it != DiagnosisPhase.NETWORK_INFO }
        .filter { !(skipDataReachability && it == DiagnosisPhase.DATA) }
        .map { phase ->
            DiagnosisCategory(title = phase.title, phase = phase)
        }
}

// ==================== Category Update Functions ====================

fun updateCategoryStatus(
    categories: List<DiagnosisCategory>,
    phase: DiagnosisPhase,
    status: DiagnosisItemStatus
): List<DiagnosisCategory> {
    return categories.map { category ->
        if (category.phase == phase) {
            // Setting a status also clears the category's items, so it acts as a reset for that
            // phase.
            category.copy(status = status, items = emptyList())
        } else category
    }
}

fun addItemToCategory(
    categories: List<DiagnosisCategory>,
    phase: DiagnosisPhase,
    item: DiagnosisItem
): List<DiagnosisCategory> {
    return categories.map { category ->
        if (category.phase == phase) {
            // Appends without checking for duplicates, so adding the same item twice shows it
            // twice.
            category.copy(items = category.items + item)
        } else category
    }
}

fun updateItemInCategory(
    categories: List<DiagnosisCategory>,
    phase: DiagnosisPhase,
    index: Int,
    item: DiagnosisItem
): List<DiagnosisCategory> {
    return categories.map { category ->
        if (category.phase == phase) {
            val newItems = category.items.toMutableList().apply {
                // Pads missing slots with pending placeholders before the write. For example, with
                // one item and index 3, three placeholders are added (size becomes 4) and slot 3
                // is then replaced. A negative index skips the loop and makes the assignment
                // throw.
                while (size <= index) {
                    add(DiagnosisItem("检测中...", "", DiagnosisItemStatus.PENDING))
                }
                this[index] = item
            }
            category.copy(items = newItems)
        } else category
    }
}

// ==================== Final Status Update ====================

fun updateCategoryFinalStatus(
    categories: List<DiagnosisCategory>,
    phase: DiagnosisPhase
): List<DiagnosisCategory> {
    return categories.map { category ->
        if (category.phase == phase) {
            // ERROR outranks WARNING. Anything else, including an empty list or items still
            // PENDING or RUNNING, rolls up to SUCCESS.
            val finalStatus = when {
                category.items.any { it.status == DiagnosisItemStatus.ERROR } -> DiagnosisItemStatus.ERROR
                category.items.any { it.status == DiagnosisItemStatus.WARNING } -> DiagnosisItemStatus.WARNING
                else -> DiagnosisItemStatus.SUCCESS
            }
            category.copy(status = finalStatus)
        } else category
    }
}

// ==================== Conversion Functions ====================

fun convertPingResultToItem(result: PingResult): DiagnosisItem {
    // The resolved IP is shown in parentheses only when non-empty, and the UnknownStatus text
    // never includes it.
    val ipInfo = if (result.resolvedIp.isNotEmpty()) " (${result.resolvedIp})" else ""
    
    // Any status other than the three handled subtypes is shown as still running.
    return when (result.status) {
        is PingStatus.SuccessStatus -> {
            val status = result.status as PingStatus.SuccessStatus
            DiagnosisItem(
                name = "域名解析",
                result = "平均：${status.avgDelayMs.toInt()}ms$ipInfo",
                status = DiagnosisItemStatus.SUCCESS
            )
        }
        is PingStatus.Unreachable -> DiagnosisItem(
            name = "域名解析",
            result = "域名被劫持，可能无法正常登录$ipInfo",
            status = DiagnosisItemStatus.WARNING
        )
        is PingStatus.UnknownStatus -> DiagnosisItem(
            name = "域名解析",
            result = "无法正常解析",
            status = DiagnosisItemStatus.ERROR
        )
        else -> DiagnosisItem(
            name = "域名解析",
            result = "检测中...",
            status = DiagnosisItemStatus.RUNNING
        )
    }
}

// ==================== Conclusion Generation ====================

fun generateConclusionFromPingResults(
    pingResults: List<PingResult>,
    wifiInfo: CurrentWifiInfo
): DiagnosisConclusion {
    val suggestions = mutableListOf<String>()
    
    val unknownHosts = pingResults.filter { it.status is PingStatus.UnknownStatus }
    val unreachableHosts = pingResults.filter { it.status is PingStatus.Unreachable }
    val successHosts = pingResults.filter { it.status is PingStatus.SuccessStatus }
    // Delays come only from successful hosts, so failed hosts do not affect the average.
    val delayValues = successHosts.mapNotNull { result ->
        (result.status as? PingStatus.SuccessStatus)?.avgDelayMs
    }

    if (delayValues.isNotEmpty()) {
        val avgDelay = delayValues.average()
        // The threshold is strictly above 50 ms. For example, delays 30 and 80 give an average of
        // 55.0 and one high-latency host.
        val highLatencyCount = delayValues.count { it > 50f }
        if (highLatencyCount > 0) {
            suggestions.add("\"域名解析测试\"发现${highLatencyCount}个域名延迟较高(>50ms)，平均延迟${String.format("%.1f", avgDelay)}ms，可能会影响网络体验。")
        } else {
            suggestions.add("\"域名解析测试\"所有域名解析正常，平均延迟${String.format("%.1f", avgDelay)}ms，网络连接良好。")
        }
    }
    
    if (unknownHosts.isNotEmpty()) {
        suggestions.add("\"DNS解析\"发现${unknownHosts.size}个域名无法正常解析，建议检查DNS设置或更换DNS服务器。")
    }
    
    if (unreachableHosts.isNotEmpty()) {
        suggestions.add("\"DNS安全检测\"发现${unreachableHosts.size}个域名可能被劫持，建议使用安全DNS或VPN。")
    }
    
    // Wi-Fi checks run only when an SSID is present. The signal warning needs RSSI strictly below
    // -70, so -70 itself passes.
    if (wifiInfo.ssid.isNotEmpty()) {
        val rssi = wifiInfo.rssi
        if (rssi < -70) {
            suggestions.add("\"WiFi信号分析\"发现当前WiFi信号较弱(${rssi}dBm)，建议靠近路由器或减少障碍物。")
        }
        
        val channel = wifiInfo.channel
        val commonChannels2G = listOf(1, 6, 11)
        // Only channels 1, 6 and 11 produce the 2.4 GHz note; any other channel adds nothing.
        if (channel in commonChannels2G) {
            suggestions.add("\"WiFi信道分析\"发现当前使用2.4GHz频段CH.${channel}信道，如有干扰建议切换到5GHz频段。")
        }
    }
    
    // The all-good line appears only when no other line was added, so the returned list is never
    // empty.
    if (suggestions.isEmpty()) {
        suggestions.add("本次诊断未发现明显网络问题，网络状态良好。")
    }
    
    return DiagnosisConclusion(lines = suggestions)
}

fun generateEnhancedConclusion(
    pingResults: List<PingResult>,
    wifiInfo: CurrentWifiInfo,
    stabilityScore: Int,
    stabilityRating: String,
    metrics: ProblemLocator.DiagnosisMetrics? = null
): DiagnosisConclusion {
    val lines = mutableListOf<String>()
    
    // A score of zero or below is left out of the conclusion.
    if (stabilityScore > 0) {
        lines.add("网络稳定性评分：${stabilityScore}分（$stabilityRating）")
    }
    
    if (metrics != null) {
        val problems = ProblemLocator.locateProblems(metrics)
        if (problems.isNotEmpty()) {
            lines.add("检测到${problems.size}个问题：${problems.joinToString("、") { it.summary }}")
            
            // At most the first three suggestions are kept, in the order getAllSuggestions returns
            // them.
            val suggestions = OptimizationSuggester.getAllSuggestions(problems).take(3)
            
            if (suggestions.isNotEmpty()) {
                lines.add("优化建议：${suggestions.joinToString("；") { it.content }}")
            }
        }
    }
    
    // Ping and Wi-Fi lines always come after the stability and problem lines. Their fallback
    // all-good line can still appear when problems were listed above.
    generateConclusionFromPingResults(pingResults, wifiInfo).lines.forEach {
        lines.add(it)
    }
    
    return DiagnosisConclusion(lines = lines)
}
