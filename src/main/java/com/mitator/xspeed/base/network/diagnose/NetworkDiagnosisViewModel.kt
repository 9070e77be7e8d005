/*
 * Drives the network diagnosis screen: UI events arrive through handleEventsWithinScope, and
 * page-enter, completion and custom-domain reporting events go through reportEventWithinScope. A
 * diagnosis needs a selected game or custom domain config; startDiagnosis resets per-run fields,
 * cancels any earlier job and launches one coroutine that runs the phases. The phase executors are
 * built from the current selection, and the trace executor depends on the IP that the DNS executor
 * last resolved, so the DNS executor must be created and run first. When a run ends,
 * collectDiagnosisMetrics summarizes the state into metrics, completeDiagnosis turns them into a
 * conclusion and reports it, and exportReport writes a file only from a completed state.
 */
package com.mitator.xspeed.base.network.diagnose

import androidx.lifecycle.viewModelScope
import com.zallalia.android.common.compose.mvi.BaseViewModel
import com.mitator.xspeed.base.network.diagnose.advice.OptimizationSuggester
import com.mitator.xspeed.base.network.diagnose.advice.ProblemLocator
import com.mitator.xspeed.base.network.diagnose.compose.generateEnhancedConclusion
import com.mitator.xspeed.base.network.diagnose.constants.CustomDomainManager
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisMode
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import com.mitator.xspeed.base.network.diagnose.domain.PingStatus
import com.mitator.xspeed.base.network.diagnose.executor.DataReachabilityDiagnosisExecutor
import com.mitator.xspeed.base.network.diagnose.executor.DnsDiagnosisExecutor
import com.mitator.xspeed.base.network.diagnose.executor.NetworkInfoExecutor
import com.mitator.xspeed.base.network.diagnose.executor.RouterDiagnosisExecutor
import com.mitator.xspeed.base.network.diagnose.executor.TracePingDiagnosisExecutor
import com.mitator.xspeed.base.network.diagnose.report.DiagnosisReportExporter
import com.mitator.xspeed.base.network.diagnose.wifiinfo.WifiInfoRepository
import com.mitator.xspeed.core.MnaContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisStep
import unnamed.DiagnosisUiState
import unnamed.GameDnsConfig
import unnamed.ReportSender
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * The type parameters are the screen's event, UI state and one-shot effect types; every state
 * change goes through setState with a reducer object or a copy lambda.
 */
class NetworkDiagnosisViewModel : BaseViewModel<DiagnosisEvent, DiagnosisUiState, DiagnosisEffect>() {

    /**
     * Holds at most one running diagnosis, which is cancelled before a new start, on cancel, when
     * a selection changes mid-run, and in onCleared.
     */
    private var diagnosisJob: Job? = null
    /**
     * Remembered so that RestartDiagnosis and both select-and-start events rerun with the last
     * chosen mode; before any start it is FULL.
     */
    private var currentMode: DiagnosisMode = DiagnosisMode.FULL

    // Executors
    internal var networkInfoExecutor: NetworkInfoExecutor? = null
    /**
     * Set only by createDnsExecutor; createTracePingExecutor reads its last resolved IP, and
     * collectDiagnosisMetrics reads its hijack flag.
     */
    private var dnsExecutor: DnsDiagnosisExecutor? = null
    internal var routerExecutor: RouterDiagnosisExecutor? = null
    /**
     * Its loop flag becomes the trace anomaly metric, and a null executor counts as no anomaly.
     */
    internal var tracePingExecutor: TracePingDiagnosisExecutor? = null
    /**
     * Read nowhere in the code shown here; createDataReachabilityExecutor returns a new instance
     * rather than assigning this field.
     */
    internal var dataReachabilityExecutor: DataReachabilityDiagnosisExecutor? = null

    // 诊断指标数据（用于问题定位）
    internal var diagnosisMetrics: ProblemLocator.DiagnosisMetrics? = null

    // 跳过后续阶段的标志
    internal var shouldSkipRest = false

    /**
     * Sending InitScreen here makes the Wi-Fi info load as soon as the ViewModel is created.
     */
    init {
        sendEvent(DiagnosisEvent.InitScreen)
        // 加载 Native 库（用于 HttpDNS）
        System.loadLibrary("HttpDnsPlugin")
    }

    override fun setInitialState(): DiagnosisUiState = DiagnosisUiState()

    /**
     * Always returns 0; the reporting-only events are deliberately no-ops here because
     * reportEventWithinScope handles them.
     */
    override suspend fun handleEventsWithinScope(event: DiagnosisEvent): Int? {
        when (event) {
            is DiagnosisEvent.InitScreen -> loadWifiInfo()
            is DiagnosisEvent.SelectGame -> selectGame(event.gameConfig)
            is DiagnosisEvent.SelectGameAndStart -> selectGameAndStart(event.gameConfig)
            is DiagnosisEvent.SelectCustomDomain -> selectCustomDomain(event.gameConfig)
            is DiagnosisEvent.SelectCustomDomainAndStart -> selectCustomDomainAndStart(event.gameConfig)
            is DiagnosisEvent.StartFullDiagnosis -> startDiagnosis(DiagnosisMode.FULL)
            is DiagnosisEvent.StartQuickDiagnosis -> startDiagnosis(DiagnosisMode.QUICK)
            is DiagnosisEvent.CancelDiagnosis -> cancelDiagnosis()
            is DiagnosisEvent.RestartDiagnosis -> startDiagnosis(currentMode)
            is DiagnosisEvent.LocationPermissionGranted -> onLocationPermissionGranted()
            is DiagnosisEvent.ExportReport -> exportReport()
            is DiagnosisEvent.ShowDiagnosisEffect -> setEffect(ReportRetryEffect)
            // EnterPageReported, AddCustomDomain, DiagnosisCompleted 由 reportEventWithinScope 处理
            is DiagnosisEvent.EnterPageReported,
            is DiagnosisEvent.ReportAddCustomDomain,
            is DiagnosisEvent.DiagnosisCompleted -> {}
        }
        return 0
    }

    /**
     * Handles only the three reporting events; the errCode and useTimeMills arguments are not
     * used.
     */
    override suspend fun reportEventWithinScope(event: DiagnosisEvent, errCode: Int, useTimeMills: Long) {
        when (event) {
            is DiagnosisEvent.EnterPageReported -> reportEnterPage()
            is DiagnosisEvent.DiagnosisCompleted -> reportDiagnosisComplete()  // 诊断完成上报
            is DiagnosisEvent.ReportAddCustomDomain -> reportAddCustomDomain(event.domain)
            else -> {}
        }
    }

    /**
     * Waits 300 ms before reloading the Wi-Fi info once location permission has been granted.
     */
    private fun onLocationPermissionGranted() {
        viewModelScope.launch {
            delay(300)
            loadWifiInfo()
        }
    }

    /**
     * 加载 WiFi 信息
     */
    private fun loadWifiInfo() {
        viewModelScope.launch {
            // The repository lookup runs on Dispatchers.Default, and the resulting state is
            // applied back in the launching viewModelScope coroutine.
            val info = withContext(Dispatchers.Default) { WifiInfoRepository.getCurrentWifiInfo() }
            setState(WifiInfoLoadedState(info))
        }
    }

    /**
     * Changes the selection without starting a run; a running diagnosis is cancelled and reset
     * first so that its results are not kept under the new selection.
     */
    private fun selectGame(gameConfig: GameDnsConfig) {
        // 停止进行中的诊断并清理状态
        if (uiState.value.diagnosisState == DiagnosisState.RUNNING) {
            diagnosisJob?.cancel()
            setState(ResetGameSelectionState)
        }
        // 设置选择的游戏（不自动开始诊断）
        setState(SelectedGameState(gameConfig))
    }

    /**
     * No running-state check is needed here because startDiagnosis cancels any previous job
     * itself.
     */
    private fun selectGameAndStart(gameConfig: GameDnsConfig) {
        setState(SelectedGameStartState(gameConfig))
        startDiagnosis(currentMode)
    }

    private fun selectCustomDomain(gameConfig: GameDnsConfig) {
        // 停止进行中的诊断并清理状态
        if (uiState.value.diagnosisState == DiagnosisState.RUNNING) {
            diagnosisJob?.cancel()
            setState(ResetGameSelectionState)
        }
        // 设置自定义域名（不自动开始诊断）
        setState(SelectedCustomDomainState(gameConfig))
    }

    private fun selectCustomDomainAndStart(gameConfig: GameDnsConfig) {
        setState(SelectedCustomDomainStartState(gameConfig))
        startDiagnosis(currentMode)
    }

    /**
     * 开始诊断
     */
    private fun startDiagnosis(mode: DiagnosisMode = DiagnosisMode.FULL) {
        // Precondition for every start: without a selected config, only a MissingGameError effect
        // is sent and no job is launched.
        val gameConfig = uiState.value.selectedGameConfig ?: run {
            setEffect(MissingGameError)
            return
        }

        // The per-run fields are reset before the job starts, so results from the previous run
        // cannot leak into its metrics or skip logic.
        currentMode = mode
        shouldSkipRest = false
        diagnosisMetrics = null

        val isCustom = CustomDomainManager.isCustomDomain(gameConfig)

        // 取消之前的诊断
        diagnosisJob?.cancel()

        // 设置诊断开始状态
        setState(StartDiagnosisState(isCustom, mode))

        // The new job replaces the reference, so later cancel calls target only this run.
        diagnosisJob = viewModelScope.launch {
            runDiagnosisPhases(mode, isCustom)
        }
    }

    /**
     * 取消诊断
     */
    private fun cancelDiagnosis() {
        // Nulling the job after cancelling it keeps a later cancel or selection from touching a
        // finished job.
        diagnosisJob?.cancel()
        diagnosisJob = null
        setState(CancelDiagnosisReducer)
    }

    internal fun checkCriticalErrors() {}

    // 各阶段每完成若干项，累加已完成的诊断项数（progress）
    private fun reportItemsCompleted(count: Int) {
        // Adds to the current progress instead of setting it, so phases must report counts of
        // newly finished items; for example, DNS reporting 3 and then the router reporting 2 gives
        // a progress of 5.
        setState { it.copy(progress = it.progress + count) }
    }

    /**
     * All five phase reporters are identical and delegate to reportItemsCompleted; they exist so
     * that each phase can be handed its own callback.
     */
    internal val dnsPhaseReporter: (Int) -> Unit = { reportItemsCompleted(it) }
    internal val routerPhaseReporter: (Int) -> Unit = { reportItemsCompleted(it) }
    internal val tracePhaseReporter: (Int) -> Unit = { reportItemsCompleted(it) }
    internal val dataPhaseReporter: (Int) -> Unit = { reportItemsCompleted(it) }
    internal val stabilityPhaseReporter: (Int) -> Unit = { reportItemsCompleted(it) }

    internal fun createDataReachabilityExecutor(): DataReachabilityDiagnosisExecutor {
        // With no selection, the executor receives an empty game id.
        val gameId = uiState.value.selectedGameConfig?.gameId ?: ""
        return DataReachabilityDiagnosisExecutor(gameId)
    }

    internal fun createDnsExecutor(isCustomDomain: Boolean): DnsDiagnosisExecutor {
        val domains = uiState.value.selectedGameConfig?.domains ?: emptyList()
        // The executor is stored in dnsExecutor as a side effect, which later trace creation and
        // metric collection depend on.
        return DnsDiagnosisExecutor(domains, isCustomDomain).also { dnsExecutor = it }
    }

    /**
     * 基于 DNS 最近一次解析出的 IP 创建链路探测执行器，无解析结果时返回 null
     */
    internal fun createTracePingExecutor(): TracePingDiagnosisExecutor? {
        // Returns null either when no DNS executor exists yet or when it resolved no IP, so
        // callers must handle a missing trace phase.
        val lastResolvedIp = dnsExecutor?.lastResolvedIp ?: return null
        return TracePingDiagnosisExecutor(lastResolvedIp)
    }

    /**
     * 执行诊断阶段
     */
    internal suspend fun executePhase(executor: DiagnosisStep, onItemCompleted: (Int) -> Unit) {
        // Marks the phase as started, then collects the executor's flow with a collector that
        // tracks seen item ids in items and forwards completion counts to onItemCompleted.
        val phase = executor.phase
        setState(ExecutePhaseStartReducer(phase))
        val items = mutableSetOf<Int>()

        // collect suspends until the flow finishes, so the DNS and final-status reducers below run
        // only after every item has been emitted; cancelling diagnosisJob aborts here.
        executor.execute().collect(ExecutePhaseCollector(items, this, onItemCompleted, phase))

        // DNS 阶段：根据 DNS 执行器结果更新 UI 状态
        if (executor is DnsDiagnosisExecutor) {
            setState(ExecutePhaseDnsReducer(executor))
        }
        // 阶段完成
        setState(ExecutePhaseFinalStatusReducer(phase))
    }

    /**
     * 执行阶段相互独立的诊断步骤
     */
    internal suspend fun executePhaseIndependent(executor: DiagnosisStep) {
        // Same start, collect and finish sequence as executePhase, but without a progress callback
        // and without the DNS-specific update.
        val phase = executor.phase
        setState(ExecutePhaseIndependentStartReducer(phase))
        val itemMap = mutableSetOf<Int>()
        executor.execute().collect(ExecutePhaseIndependentCollector(itemMap, this))
        // 阶段完成
        setState(ExecutePhaseIndependentStatusReducer)
    }

    /**
     * 汇总各阶段结果，生成问题定位所需的诊断指标
     */
    internal fun collectDiagnosisMetrics(): ProblemLocator.DiagnosisMetrics {
        val s = uiState.value

        // DNS 成功率
        val successResults = s.domainPingResults.filter { it.status is PingStatus.SuccessStatus }
        // The average of an empty list is NaN, which takeIf turns into null and the constructor
        // call turns into 0f.
        val avgDnsDelay = successResults
            .mapNotNull { (it.status as? PingStatus.SuccessStatus)?.avgDelayMs }
            .average()
            .takeIf { !it.isNaN() }
        val totalCount = s.domainPingResults.size
        // With 4 results and 3 successes, the rate is 0.75 and the metric receives 1 - 0.75 =
        // 0.25; with no results at all, the rate is 1 and the failure share is 0.
        val dnsSuccessRate = if (totalCount > 0) successResults.size.toFloat() / totalCount else 1.0f

        // 路由与链路阶段的 Ping 数据，负值表示丢包
        val pingData = s.categories
            .filter { it.phase == DiagnosisPhase.ROUTER || it.phase == DiagnosisPhase.TRACE_PING }
            .flatMap { category -> category.items.flatMap { it.pingData } }
        // For pings [10, -1, 20, 30], validPings is [10, 20, 30], avgLatency is 20 and lossRate is
        // 1/4 = 0.25.
        val validPings = pingData.filter { it >= 0 }
        val avgLatency = if (validPings.isNotEmpty()) validPings.average().toFloat() else 0.0f
        val lossRate = if (pingData.isNotEmpty()) pingData.count { it < 0 }.toFloat() / pingData.size else 0.0f
        // 抖动：相邻两次有效延迟差值的平均
        val jitter = if (validPings.size >= 2) {
            // Lost pings are removed before pairing, so the pairs skip them; for [10, 20, 30], the
            // differences are 10 and 10, giving a jitter of 10.
            validPings.zipWithNext { previous, next -> abs(previous - next) }.average().toFloat()
        } else 0.0f

        val signalStrength = s.wifiInfo.signalStrength
        val dnsHijackDetected = dnsExecutor?.dnsHijackDetected ?: false
        val traceAnomalyDetected = tracePingExecutor?.isLoopDetected ?: false

        // 前 5 跳全部无响应
        val traceHops = s.categories
            .filter { it.phase == DiagnosisPhase.TRACE_PING }
            .flatMap { category -> category.items.flatMap { it.traceData } }
        // take(5).all on an empty list is true, so the flag also requires that trace hops were
        // collected.
        val firstHopsUnreachable = traceHops.isNotEmpty() && traceHops.take(5).all { it.ip == "*" }

        // The arguments are positional, so their order must match the DiagnosisMetrics
        // constructor: loss, DNS failure share, latency, jitter, signal, hop flag, hijack,
        // anomaly, DNS delay.
        return ProblemLocator.DiagnosisMetrics(
            lossRate,
            1.0f - dnsSuccessRate,
            avgLatency,
            jitter,
            signalStrength,
            firstHopsUnreachable,
            dnsHijackDetected,
            traceAnomalyDetected,
            avgDnsDelay?.toFloat() ?: 0f
        )
    }

    /**
     * 诊断完成处理
     */
    internal fun completeDiagnosis() {
        // Reads whatever diagnosisMetrics holds at this point, which is null unless the run stored
        // collected metrics before calling this.
        val s = uiState.value

        // 计算综合结论
        val conclusion = generateEnhancedConclusion(
            pingResults = s.domainPingResults,
            wifiInfo = s.wifiInfo,
            stabilityScore = s.stabilityScore,
            stabilityRating = s.stabilityRating,
            metrics = diagnosisMetrics
        )
        setState(CompleteDiagnosisReducer(conclusion))
        // 发送诊断完成效果
        setEffect(CompleteDiagnosisEffect)

        // 上报诊断完成
        reportDiagnosisComplete()
    }

    /**
     * 导出诊断报告
     * 异步生成报告文件并发送结果效果
     */
    private fun exportReport() {
        val s = uiState.value
        // Export is allowed only from the COMPLETED state; any other state produces an error
        // effect and no coroutine is started.
        if (s.diagnosisState != DiagnosisState.COMPLETED) {
            setEffect(ExportReportErrorEffect)
            return
        }

        // The report uses the state snapshot s taken before launching, not any state changes made
        // after the export starts.
        viewModelScope.launch {
            // Without network info, the network type falls back to "未知" and the operator to an
            // empty string.
            val netInfo = networkInfoExecutor?.networkInfoData

            // 构建报告数据
            val reportData = DiagnosisReportExporter.ReportData(
                networkType = netInfo?.networkType?.name ?: "未知",
                operator = netInfo?.operatorName ?: "",
                categories = s.categories,
                stabilityScore = s.stabilityScore,
                stabilityRating = s.stabilityRating,
                problems = diagnosisMetrics?.let { ProblemLocator.locateProblems(it) } ?: emptyList(),
                suggestions = diagnosisMetrics?.let {
                    // locateProblems runs a second time on the same metrics to derive the
                    // suggestions.
                    OptimizationSuggester.getAllSuggestions(
                        ProblemLocator.locateProblems(it)
                    )
                } ?: emptyList(),
                conclusion = s.conclusion?.lines?.joinToString("\n") ?: "",
                selectedGameId = s.selectedGameConfig?.gameId,
                selectedGameName = s.selectedGameConfig?.gameName
            )
            // File writing runs on Dispatchers.Default; a null path means the export failed.
            val filePath = withContext(Dispatchers.Default) {
                DiagnosisReportExporter.exportReport(MnaContext.appContext, reportData)
            }
            if (filePath != null) {
                // On success, both effects are sent in this order with the same path.
                setEffect(SavedLocationEffect(filePath))
                setEffect(ExportReportEffect(filePath))
            } else {
                setEffect(ExportFailedEffect)
            }
        }
    }

    // ────────────────────── 上报 ──────────────────────

    private fun reportEnterPage() {
        // The fallback game id "-1000" is used when nothing is selected.
        val gameId = uiState.value.selectedGameConfig?.gameId ?: "-1000"
        ReportSender.reportMessageButton("network_diagnose_enter", gameId, "")
    }

    private fun reportDiagnosisComplete() {
        val s = uiState.value
        val gameConfig = s.selectedGameConfig
        val gameId = gameConfig?.gameId ?: "-1000"
        val domainType = if (gameConfig != null && CustomDomainManager.isCustomDomain(gameConfig)) "custom" else "game"
        // ERROR takes priority over WARNING, so a single errored category makes the whole run
        // ERROR.
        val diagnosisStatus = when {
            s.categories.any { it.status == DiagnosisItemStatus.ERROR } -> "ERROR"
            s.categories.any { it.status == DiagnosisItemStatus.WARNING } -> "WARNING"
            else -> "NORMAL"
        }
        val categoryMap = mutableMapOf<String, String>()
        for (category in s.categories) {
            when (category.phase) {
                DiagnosisPhase.DNS -> {
                    // 4 元组: domain:ip:latency:hijack_code
                    // hijackCodeText 为空时使用 "N/A"
                    val str = s.domainPingResults.map {
                        // Successes report the average delay to one decimal place; UnknownStatus
                        // becomes FAIL, Unreachable becomes BLOCKED, and any other status becomes
                        // N/A.
                        val latencyStr = when (val status = it.status) {
                            is PingStatus.SuccessStatus -> "%.1f".format(status.avgDelayMs)
                            is PingStatus.UnknownStatus -> "FAIL"
                            is PingStatus.Unreachable -> "BLOCKED"
                            else -> "N/A"
                        }
                        // Each DNS entry is domain:ip:latency:hijack, and the entries are joined
                        // with "_".
                        val hijack = it.hijackCode.ifEmpty { "N/A" }
                        "${it.domain}:${it.resolvedIp}:${latencyStr}:${hijack}"
                    }.joinToString("_")
                    categoryMap["dns"] = str
                }
                // Router pings are judged against a high-latency threshold of 10, while the trace
                // and data pings below use 100.
                DiagnosisPhase.ROUTER ->
                    categoryMap["router_ping"] = formatPingStats(
                        category.items.flatMap { it.pingData },
                        highLatencyThreshold = 10
                    )
                DiagnosisPhase.TRACE_PING -> {
                    // Each hop is written as hop,ip,latency, with hops joined by "_"; a category
                    // without hops is reported as N/A.
                    val value = category.items.flatMap { it.traceData }.joinToString("_") { "${it.hop},${it.ip},${it.latency}" }.ifEmpty { "N/A" }
                    categoryMap["trace_hops"] =value
                    categoryMap["trace_ping"] = formatPingStats(
                        category.items.flatMap { it.pingData },
                        highLatencyThreshold = 100
                    )
                }
                DiagnosisPhase.DATA ->
                    categoryMap["data_ping"] = formatPingStats(
                        category.items.flatMap { it.pingData },
                        highLatencyThreshold = 100
                    )
                else -> {}
            }
        }
        // Six fields in a fixed order, separated by ";": status, domain type, dns, router_ping,
        // trace_hops, trace_ping, data_ping; a phase that is absent leaves its field empty but
        // keeps its place.
        val netData = "${diagnosisStatus};${domainType};" +
                "${categoryMap["dns"] ?: ""};" +
                "${categoryMap["router_ping"] ?: ""};" +
                "${categoryMap["trace_hops"] ?: ""};" +
                "${categoryMap["trace_ping"] ?: ""};" +
                "${categoryMap["data_ping"] ?: ""}"
        ReportSender.reportMessageButton("network_diagnose_complete", gameId, netData)
    }

    private fun reportAddCustomDomain(domain: String) {
        ReportSender.reportMessageButton("network_diagnose_add_custom_domain", domain, "")
    }

    /** 计算 Ping 统计并格式化为上报字符串 */
    private fun formatPingStats(pingData: List<Int>, highLatencyThreshold: Int): String {
        // The result has seven ":"-separated fields: max, min, loss %, threshold, high-latency %,
        // average, standard deviation; an empty input yields just "N/A".
        if (pingData.isEmpty()) return "N/A"
        val totalCount = pingData.size
        val lossCount = pingData.count { it < 0 }
        val lossRate = (lossCount.toDouble() / totalCount * 100)
        val validLatencies = pingData.filter { it >= 0 }
        // When every ping was lost, only the loss rate and threshold are real values and the other
        // fields are N/A.
        if (validLatencies.isEmpty()) return "N/A:N/A:${"%.1f".format(lossRate)}:$highLatencyThreshold:N/A:N/A:N/A"
        val maxLatency = validLatencies.maxOrNull() ?: 0
        val minLatency = validLatencies.minOrNull() ?: 0
        val highLatencyCount = validLatencies.count { it > highLatencyThreshold }
        val highLatencyRate = (highLatencyCount.toDouble() / validLatencies.size * 100)
        val avgLatency = validLatencies.average()
        val stdDev = if (validLatencies.size > 1) {
            // This is the population variance, dividing by n; for [10, 20, 30] it is (100 + 0 +
            // 100) / 3 ≈ 66.7, giving a standard deviation of 8.2.
            val variance = validLatencies.map { (it - avgLatency) * (it - avgLatency) }.average()
            sqrt(variance)
        } else 0.0
        // For [10, -1, 20, 30] with a threshold of 10, this gives "30:10:25.0:10:66.7:20.0:8.2",
        // since 2 of the 3 valid values exceed 10.
        return "$maxLatency:$minLatency:${"%.1f".format(lossRate)}:$highLatencyThreshold:${"%.1f".format(highLatencyRate)}:${"%.1f".format(avgLatency)}:${"%.1f".format(stdDev)}"
    }

    /**
     * Reads the current selection on every access and is null when nothing is selected.
     */
    val selectedGameId: String?
        get() = uiState.value.selectedGameConfig?.gameId

    override fun onCleared() {
        super.onCleared()
        // Cancels any diagnosis that is still running when the ViewModel is cleared.
        diagnosisJob?.cancel()
    }
}
