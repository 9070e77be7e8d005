/*
 * Renders the network diagnosis page and turns each user action into an event for the view model.
 * The activity entry point collects the model's UI state and one-off effects, keeps the
 * export-dialog flag and report path as local state, and passes everything to a stateless content
 * composable. That content has two layouts. While a diagnosis runs it uses a compact layout where
 * only the result list scrolls and follows new results; otherwise the whole page scrolls. Both
 * layouts record each card's vertical offset so the phase indicator can jump to it, and a start
 * request with no game selected opens the game sheet first and starts once a game is picked.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zallalia.android.common.compose.ui.utils.VerticalSpacer
import com.zallalia.android.lib.ui.dialog.CommonDialog
import com.mitator.xspeed.base.network.diagnose.DiagnoseActivity
import com.mitator.xspeed.base.network.diagnose.DiagnosisEvent
import com.mitator.xspeed.base.network.diagnose.NetworkDiagnosisViewModel
import com.mitator.xspeed.base.network.diagnose.compose.head.ActionButton
import com.mitator.xspeed.base.network.diagnose.compose.head.GameSelectionSheet
import com.mitator.xspeed.base.network.diagnose.compose.wifi.ConnectionInfoCard
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand
import com.mitator.xspeed.dialog.MnaCommonDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DiagnosisCategory
import unnamed.DiagnosisConclusion
import unnamed.DiagnosisItem
import unnamed.GameDnsConfig
import unnamed.GameServerCatalog
import unnamed.CurrentWifiInfo
import unnamed.AppColors
import java.io.File

/**
 * Entry point on the activity. The model defaults to the one from viewModel(), and each UI
 * callback becomes a DiagnosisEvent sent to the model instead of changing state here.
 */
@Composable
fun DiagnoseActivity.NetworkDiagnosisScreen(
    model: NetworkDiagnosisViewModel = viewModel()
) {
    val context = LocalContext.current

    // Recomposes on each new UI state the model publishes; all data rendered below is read from
    // this snapshot.
    val state by model.uiState.collectAsState()
    // The export flag and report path are held here, outside the model, and are remembered across
    // recompositions. The dismiss callback below resets both together.
    val showExportDialog = remember { mutableStateOf(false) }
    val reportPath = remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so this runs once while the screen stays in composition. collect suspends
    // here for that whole time, which reports the page entry only once.
    LaunchedEffect(Unit) {
        model.sendEvent(DiagnosisEvent.EnterPageReported)
        // The effect collector gets the activity, the model and both remembered holders. These are
        // the same holders whose values are passed down to the content, so anything written to
        // them shows up on the next recomposition.
        model.effect.collect(NetworkDiagnosisEffectCollector<Unit>(this@NetworkDiagnosisScreen, model, reportPath, showExportDialog))
    }

    // Details are shown in every state except RUNNING, so the running layout is always the compact
    // one. Progress is truncated to Int, and dismissing the export dialog clears both the flag and
    // the path.
    NetworkDiagnosisContent(
        diagnosisState = state.diagnosisState,
        currentPhase = state.currentPhase,
        categories = state.categories,
        conclusion = state.conclusion,
        wifiInfo = state.wifiInfo,
        operatorName = state.operatorName,
        networkType = state.networkType,
        selectedCategory = state.networkInfoCategory,
        progress = state.progress.toInt(),
        selectedGameId = state.selectedGameConfig?.gameId,
        title = state.selectedGameConfig?.gameName,
        showDetails = state.diagnosisState != DiagnosisState.RUNNING,
        stabilityScore = state.stabilityScore,
        stabilityRating = state.stabilityRating,
        onBack = { onBackPressed() },
        onStartFullDiagnosis = { model.sendEvent(DiagnosisEvent.StartFullDiagnosis) },
        onCancelDiagnosis = { model.sendEvent(DiagnosisEvent.CancelDiagnosis) },
        onRestartDiagnosis = { model.sendEvent(DiagnosisEvent.RestartDiagnosis) },
        onStartQuickDiagnosis = { model.sendEvent(DiagnosisEvent.StartQuickDiagnosis) },
        onShowDiagnosisEffect = { model.sendEvent(DiagnosisEvent.ShowDiagnosisEffect) },
        onExportReport = { model.sendEvent(DiagnosisEvent.ExportReport) },
        onSelectGame = { model.sendEvent(DiagnosisEvent.SelectGame(it)) },
        onSelectGameAndStart = { model.sendEvent(DiagnosisEvent.SelectGameAndStart(it)) },
        onSelectCustomDomain = { model.sendEvent(DiagnosisEvent.SelectCustomDomain(it)) },
        onSelectCustomDomainAndStart = { model.sendEvent(DiagnosisEvent.SelectCustomDomainAndStart(it)) },
        onAddCustomDomain = { model.sendEvent(DiagnosisEvent.ReportAddCustomDomain(it)) },
        showExportDialog = showExportDialog.value,
        reportPath = reportPath.value,
        onExportDialogDismiss = {
            showExportDialog.value = false
            reportPath.value = null
        }
    )
}

/**
 * Stateless body of the page: everything it shows arrives as parameters and every action leaves
 * through a callback, which lets the preview below render it with fixed data.
 */
@Composable
fun NetworkDiagnosisContent(
    diagnosisState: DiagnosisState,
    currentPhase: DiagnosisPhase,
    categories: List<DiagnosisCategory>,
    conclusion: DiagnosisConclusion?,
    wifiInfo: CurrentWifiInfo,
    operatorName: String = "",
    networkType: String = "",
    selectedCategory: DiagnosisCategory? = null,
    progress: Int = 0,
    // Top bar
    selectedGameId: String? = null,
    title: String? = null,
    showDetails: Boolean = false,
    // Score
    stabilityScore: Int = 0,
    stabilityRating: String? = "",
    // Callbacks
    onBack: () -> Unit = {},
    onStartFullDiagnosis: () -> Unit = {},
    onCancelDiagnosis: () -> Unit = {},
    onRestartDiagnosis: () -> Unit = {},
    onStartQuickDiagnosis: (() -> Unit)? = null,
    onShowDiagnosisEffect: (() -> Unit)? = null,
    onExportReport: () -> Unit = {},
    onSelectGame: (GameDnsConfig) -> Unit = {},
    onSelectGameAndStart: (GameDnsConfig) -> Unit = {},
    onSelectCustomDomain: (GameDnsConfig) -> Unit = {},
    onSelectCustomDomainAndStart: (GameDnsConfig) -> Unit = {},
    onAddCustomDomain: (String) -> Unit = {},
    // Export result dialog
    showExportDialog: Boolean = false,
    reportPath: String? = null,
    onExportDialogDismiss: () -> Unit = {}
) {
    // Used by the export dialog below, which is built inside an effect rather than during
    // composition.
    val context = LocalContext.current
    // Scrolls the whole page in detail mode; the completion effect returns it to the top.
    val scrollState = rememberScrollState()
    // Scrolls only the result list in compact mode, and it is the state that all the auto-follow
    // effects below drive.
    val detailScrollState = rememberScrollState()

    // Auto-scroll logic
    var userScrolling by remember { mutableStateOf(false) }
    // Starts at 0, and the 3-second resume effect does nothing until the first manual scroll.
    var lastScrollTime by remember { mutableLongStateOf(0L) }
    // Set while the code itself animates a scroll, so the manual-scroll detector does not count
    // that animation as the user.
    var autoScrolling by remember { mutableStateOf(false) }

    // Total items count
    val itemCount = remember(categories) {
        // Total result items across all categories, recomputed only when categories changes; a
        // change in this count restarts the follow effect below.
        categories.sumOf { it.items.size }
    }

    // Sheet visibility states
    val showGameSheet = remember { mutableStateOf(false) }
    // Start diagnosis once a game has been picked in the sheet
    val pendingStart = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()

    // Track phase offsets for positioning
    val phaseOffsetStore = remember { mutableMapOf<DiagnosisPhase, Int>() }

    // Jumps to a phase card using the offset recorded at layout, and does nothing for a phase with
    // no recorded offset. Detail mode scrolls the page state and compact mode scrolls the list
    // state. autoScrolling is held for the whole animation and cleared in finally even if the
    // coroutine is cancelled. The offset map is a plain map, not state, so layout writes to it
    // never trigger recomposition.
    val onPhaseClick: (DiagnosisPhase) -> Unit = { phase ->
        val offset = phaseOffsetStore[phase]
        if (offset != null) {
            coroutineScope.launch {
                autoScrolling = true
                try {
                    if (showDetails) {
                        scrollState.animateScrollTo(offset)
                    } else {
                        detailScrollState.animateScrollTo(offset)
                    }
                } finally {
                    autoScrolling = false
                }
            }
        }
    }

    // With no title, the bar shows the fixed label alone. With a title, an empty (not null) game
    // id puts the title after the label and a colon, and any other id, null included, puts the
    // title before the label.
    val pageTitle = if (title != null) {
        if (selectedGameId != null && selectedGameId.isEmpty()) "网络一键诊断：$title" else "$title 网络一键诊断"
    } else {
        "网络一键诊断"
    }

    // Detect manual scroll
    LaunchedEffect(detailScrollState.isScrollInProgress) {
        // Keyed on isScrollInProgress, so it runs each time a drag or fling starts or ends. Only a
        // start during a running diagnosis that the code did not trigger itself counts as manual,
        // and it records the time that arms the resume effect.
        if (detailScrollState.isScrollInProgress && diagnosisState == DiagnosisState.RUNNING && !autoScrolling) {
            userScrolling = true
            lastScrollTime = System.currentTimeMillis()
        }
    }

    // Auto scroll after 3 seconds of no manual scroll
    LaunchedEffect(lastScrollTime) {
        // Restarts on each new manual-scroll time, which cancels any pending wait. lastScrollTime
        // stays 0 until the first manual scroll, so nothing happens before then. Example: a scroll
        // at 10000 ms leads to a wait until about 13000 ms; the elapsed check then passes and the
        // list returns to the bottom.
        if (userScrolling && lastScrollTime > 0L) {
            delay(3000)
            // Guards against a newer scroll having moved the time during the wait. With less than
            // 3000 ms elapsed, userScrolling stays set.
            if (System.currentTimeMillis() - lastScrollTime >= 3000) {
                // Manual mode ends here even if the scroll below is skipped, so the follow effects
                // apply again from now on.
                userScrolling = false
                // Only scroll while running and not already at bottom
                if (diagnosisState == DiagnosisState.RUNNING && detailScrollState.maxValue > 0 && detailScrollState.value < detailScrollState.maxValue) {
                    autoScrolling = true
                    try {
                        detailScrollState.animateScrollTo(detailScrollState.maxValue)
                    } finally {
                        autoScrolling = false
                    }
                }
            }
        }
    }

    // Follow new results while running
    LaunchedEffect(currentPhase, itemCount) {
        // Restarts when the phase changes or the item count changes. While the user has scrolled
        // away it does nothing, leaving the catch-up to the 3-second effect.
        if (diagnosisState == DiagnosisState.RUNNING && !userScrolling) {
            // Gives layout time to measure the new items, so maxValue includes them before the
            // scroll.
            delay(200)
            if (detailScrollState.maxValue > 0) {
                autoScrolling = true
                try {
                    detailScrollState.animateScrollTo(detailScrollState.maxValue)
                } finally {
                    autoScrolling = false
                }
            }
        }
    }

    // Keep at bottom when content grows
    LaunchedEffect(detailScrollState.maxValue) {
        // Covers growth that changes neither the phase nor the item count, such as a card getting
        // taller. The maxValue > 0 check skips content that fits without scrolling.
        if (diagnosisState == DiagnosisState.RUNNING && !userScrolling && detailScrollState.maxValue > 0) {
            // Short pause for layout to settle; if the list is already at the bottom afterwards,
            // no animation starts.
            delay(50)
            if (detailScrollState.value < detailScrollState.maxValue) {
                autoScrolling = true
                try {
                    detailScrollState.animateScrollTo(detailScrollState.maxValue)
                } finally {
                    autoScrolling = false
                }
            }
        }
    }

    // Scroll to top after completion delay
    LaunchedEffect(diagnosisState) {
        // In the screen above, COMPLETED always uses detail mode, whose scroll state is
        // scrollState, so after 500 ms the page returns to its top.
        if (diagnosisState == DiagnosisState.COMPLETED) {
            kotlinx.coroutines.delay(500)
            scrollState.animateScrollTo(0)
        }
    }

    // The first two callbacks handle a picked catalog game and a custom domain. With a start
    // pending, each selects and starts in one event and clears the flag; otherwise it only
    // selects. Closing the sheet clears both its visibility and any pending start.
    if (showGameSheet.value) {
        // Lists the entries of GameServerCatalog.servers and marks the currently selected game id.
        GameSelectionSheet(
            GameServerCatalog.servers,
            selectedGameId,
            { gameConfig ->
                if (pendingStart.value) {
                    onSelectGameAndStart(gameConfig)
                    pendingStart.value = false
                } else {
                    onSelectGame(gameConfig)
                }
            },
            { gameConfig ->
                if (pendingStart.value) {
                    onSelectCustomDomainAndStart(gameConfig)
                    pendingStart.value = false
                } else {
                    onSelectCustomDomain(gameConfig)
                }
            },
            { domain -> onAddCustomDomain(domain) },
            {
                showGameSheet.value = false
                pendingStart.value = false
            }
        )
    }

    // Page background
    val pageBackground = AppColors.background

    // Status and navigation bar insets are applied once here, so both layouts below sit inside
    // them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // Top title bar
        com.mitator.xspeed.base.network.diagnose.compose.head.TopAppBar(
            title = pageTitle,
            onBack = onBack,
            onAction = { showGameSheet.value = true }
        )

        // The top bar action opens the sheet without a pending start, so a pick made from there
        // only selects. In this mode the header, the connection card, the conclusion and the
        // categories all scroll together under scrollState.
        if (showDetails) {
        // ===== Detail Mode: whole page scrolls =====
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
        // Header block. It is the scroll column's first child at y 0, so offsets recorded directly
        // inside it already equal scroll positions.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Phase Indicator
            VerticalSpacer(16)
            com.mitator.xspeed.base.network.diagnose.compose.head.PhaseIndicator(
                currentPhase = currentPhase,
                state = diagnosisState,
                list = categories,
                fh = selectedCategory,
                onPhaseClick = onPhaseClick
            )
            VerticalSpacer(16)

            // Action buttons; without a selected game the game sheet opens first
            ActionButton(
                diagnosisState = diagnosisState,
                onStartFullDiagnosis = {
                    if (selectedGameId == null) {
                        // With no game selected, starting is deferred: the sheet opens and the
                        // pick itself starts the diagnosis through the pending flag.
                        pendingStart.value = true
                        showGameSheet.value = true
                    } else {
                        onStartFullDiagnosis()
                    }
                },
                onCancelDiagnosis = onCancelDiagnosis,
                onRestartDiagnosis = onRestartDiagnosis,
                onStartQuickDiagnosis = onStartQuickDiagnosis?.let { startQuick ->
                    {
                        // Quick start gets the same guard. When no quick-start callback is given,
                        // let keeps it null, so ActionButton receives null rather than a wrapper.
                        if (selectedGameId == null) {
                            pendingStart.value = true
                            showGameSheet.value = true
                        } else {
                            startQuick()
                        }
                    }
                },
                onShowDiagnosisEffect = onShowDiagnosisEffect
            )
            VerticalSpacer(16)

            // Connection Info Card
            Column(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    phaseOffsetStore[DiagnosisPhase.NETWORK_INFO] = coordinates.positionInParent().y.toInt()
                }
            ) {
                // The same card appears in both layouts, and its position is the NETWORK_INFO
                // target for the phase indicator.
                ConnectionInfoCard(
                    wifiInfo = wifiInfo,
                    operatorName = operatorName,
                    networkType = networkType,
                    onExportReport = onExportReport
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
        }

        // ===== Scrollable Content: Diagnosis Cards =====
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
        // Conclusion card
        if (diagnosisState == DiagnosisState.COMPLETED && conclusion != null) {
            // Score and rating are passed only for a positive score. With stabilityScore 0 both
            // arrive as null; with 85 the score and the given rating are passed.
            ConclusionCard(
                conclusion = conclusion,
                score = stabilityScore.takeIf { it > 0 },
                rating = if (stabilityScore > 0) stabilityRating else null
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

        // Diagnosis results, one card per category
        categories.forEach { category ->
            Column(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    phaseOffsetStore[category.phase] = (coordinates.positionInParent().y +
                        (coordinates.parentLayoutCoordinates?.positionInParent()?.y ?: 0f)).toInt()
                }
            ) {
                // These cards sit below the header block, so each offset adds this column's y
                // within the scroll column to the card's y inside it. Example: a header ending at
                // 600 px and a card 200 px into this column give 800. progress is passed as
                // expandKey, so the card gets a new key each time progress changes.
                DiagnosisCategoryCard(
                    category = category,
                    state = diagnosisState,
                    currentPhase = currentPhase,
                    expandKey = progress
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }

        Spacer(modifier = Modifier.height(32.dp))
        }
        }
    } else {
        // ===== Main Mode: show compact layout =====
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Compact mode: this header stays fixed and only the weighted area below it scrolls.
            VerticalSpacer(16)
            com.mitator.xspeed.base.network.diagnose.compose.head.PhaseIndicator(
                currentPhase = currentPhase,
                state = diagnosisState,
                list = categories,
                fh = selectedCategory,
                onPhaseClick = onPhaseClick
            )
            VerticalSpacer(16)
            ActionButton(
                diagnosisState = diagnosisState,
                onStartFullDiagnosis = {
                    if (selectedGameId == null) {
                        pendingStart.value = true
                        showGameSheet.value = true
                    } else {
                        onStartFullDiagnosis()
                    }
                },
                onCancelDiagnosis = onCancelDiagnosis,
                onRestartDiagnosis = onRestartDiagnosis,
                onStartQuickDiagnosis = onStartQuickDiagnosis?.let { startQuick ->
                    {
                        if (selectedGameId == null) {
                            pendingStart.value = true
                            showGameSheet.value = true
                        } else {
                            startQuick()
                        }
                    }
                },
                onShowDiagnosisEffect = onShowDiagnosisEffect
            )
            VerticalSpacer(8)
        }

        // Scroll area for details
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(detailScrollState)
        ) {
            // This padded column is the scroll column's only child, at y 0, so the offsets
            // recorded below need no parent correction.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Column(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        phaseOffsetStore[DiagnosisPhase.NETWORK_INFO] = coordinates.positionInParent().y.toInt()
                    }
                ) {
                    ConnectionInfoCard(
                        wifiInfo = wifiInfo,
                        operatorName = operatorName,
                        networkType = networkType,
                        onExportReport = onExportReport
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))

                // The screen above uses this layout only while RUNNING, so this card appears here
                // only when a caller passes showDetails false together with a completed state.
                if (diagnosisState == DiagnosisState.COMPLETED && conclusion != null) {
                    ConclusionCard(
                        conclusion = conclusion,
                        score = stabilityScore.takeIf { it > 0 },
                        rating = if (stabilityScore > 0) stabilityRating else null
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                }

                // Each card writes its offset under its phase, replacing the value written by the
                // other layout for the same key.
                categories.forEach { category ->
                    Column(
                        modifier = Modifier.onGloballyPositioned { coordinates ->
                            phaseOffsetStore[category.phase] = coordinates.positionInParent().y.toInt()
                        }
                    ) {
                        DiagnosisCategoryCard(
                            category = category,
                            state = diagnosisState,
                            currentPhase = currentPhase,
                            expandKey = progress
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
    }

    // Show export success dialog
    LaunchedEffect(showExportDialog) {
        // Keyed only on the flag, so the dialog is built once each time the flag turns true. A
        // path that changes while the flag is already true does not reopen it. Dismissal clears
        // both, so the next export starts again from false.
        if (showExportDialog && reportPath != null) {
            // Only the file name is shown; File.name drops the directory part of the path.
            val fileName = File(reportPath).name
            val dialog: CommonDialog = MnaCommonDialog(context)
            dialog.setTitle("导出报告成功")
            dialog.setContent("报告已保存到：\n$fileName")
            // The dialog is cancelable. Both buttons share one listener, which gets the context,
            // the full report path and the dismiss callback.
            dialog.setShouldCanceled(true)
            dialog.setPositive("导出并分享")
            dialog.setNegative("仅导出")
            dialog.setOnClickBottomListener(ReportSaveCallback(context, reportPath, onExportDialogDismiss))
            dialog.show()
        }
    }
}

/**
 * Renders the content with fixed data. With IDLE state and showDetails left at its default of
 * false, it shows the compact layout without the conclusion card, and the default stabilityScore
 * of 0 would hide any score.
 */
@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
@Composable
private fun NetworkDiagnosisCompletedPreview() {
    val categories = listOf(
        DiagnosisCategory(
            title = "DNS域名解析",
            phase = DiagnosisPhase.DNS,
            items = listOf(
                DiagnosisItem("DNS服务器", "8.8.8.8", DiagnosisItemStatus.SUCCESS),
                DiagnosisItem("域名解析", "正常", DiagnosisItemStatus.SUCCESS)
            ),
            status = DiagnosisItemStatus.SUCCESS
        ),
        DiagnosisCategory(
            title = "路由器分析",
            phase = DiagnosisPhase.ROUTER,
            items = listOf(
                DiagnosisItem("网关连通性", "正常", DiagnosisItemStatus.SUCCESS),
                DiagnosisItem("信号强度", "较弱", DiagnosisItemStatus.WARNING)
            ),
            status = DiagnosisItemStatus.WARNING
        ),
        DiagnosisCategory(
            title = "Trace&Ping分析",
            phase = DiagnosisPhase.TRACE_PING,
            items = listOf(
                DiagnosisItem("延迟", "32ms", DiagnosisItemStatus.SUCCESS)
            ),
            status = DiagnosisItemStatus.SUCCESS
        ),
        DiagnosisCategory(
            title = "数据可达性分析",
            phase = DiagnosisPhase.DATA,
            items = listOf(
                DiagnosisItem("HTTP连通性", "正常", DiagnosisItemStatus.SUCCESS)
            ),
            status = DiagnosisItemStatus.SUCCESS
        )
    )

    val conclusion = DiagnosisConclusion(
        lines = listOf("WiFi信号较弱，建议靠近路由器", "网络整体状况良好")
    )

    // Only the required parameters and wifi data are given; every callback stays a no-op default
    // and quick start stays null.
    NetworkDiagnosisContent(
        diagnosisState = DiagnosisState.IDLE,
        currentPhase = DiagnosisPhase.DATA,
        categories = categories,
        conclusion = conclusion,
        wifiInfo = CurrentWifiInfo(
            ssid = "MyWiFi-5G",
            ipAddress = "192.168.1.1",
            rssi = -65,
            channel = 36,
            band = FrequencyBand.BAND_5_2G
        )
    )
}
