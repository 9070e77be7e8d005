/*
 * Renders network-diagnosis results as Compose cards. A collapsible category card lists its items,
 * and each item row can open an inline ping, trace or Wi-Fi channel panel, or a DNS dialog.
 * Separate cards show numbered conclusion lines and a stability score. Expansion, band selection
 * and dialog visibility are local remembered state, driven only by the DiagnosisState,
 * DiagnosisPhase and item data passed in. The composables only read their models, and each change
 * arrives as new parameters that trigger recomposition.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.mitator.xspeed.base.network.diagnose.compose.wifi.WifiChannelScanChart
import com.mitator.xspeed.base.network.diagnose.constants.DiagnoseDetailType
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import com.mitator.xspeed.base.network.diagnose.router.WifiScanResultRepository
import unnamed.AppColors
import unnamed.ChannelChartData
import unnamed.DiagnoseConfig
import unnamed.DiagnosisCategory
import unnamed.DiagnosisConclusion
import unnamed.DiagnosisItem

/**
 * 诊断大类卡片
 */
@Composable
fun DiagnosisCategoryCard(
    category: DiagnosisCategory,
    state: DiagnosisState,
    currentPhase: DiagnosisPhase,
    initiallyExpanded: Boolean = false,
    expandKey: Int = 0
) {
    // A category counts as running only when the whole diagnosis is RUNNING and its phase is the
    // current one. For example, a ROUTER card with currentPhase DNS shows no spinner even while
    // the diagnosis runs.
    val isCurrentRunning = state == DiagnosisState.RUNNING &&
            category.phase == currentPhase
    // Keying remember on expandKey lets a caller reset the card back to initiallyExpanded by
    // changing the key. With an unchanged key, the user's toggles survive recomposition.
    var expanded by remember(expandKey) { mutableStateOf(initiallyExpanded) }

    // 进入执行状态时自动保持展开
    LaunchedEffect(isCurrentRunning) {
        // This effect only ever opens the card. When the phase moves on, isCurrentRunning turns
        // false and the card stays as it is until the completion effect below or a tap changes it.
        if (isCurrentRunning) expanded = true
    }
    // 诊断完成时：有问题的卡片自动展开，其余折叠
    LaunchedEffect(state, category.status) {
        // Runs on every change of state or category status, and leaves the flag alone while the
        // state is not COMPLETED. On completion it overrides the user's choice: WARNING or ERROR
        // opens the card, and any other status, including SUCCESS, collapses it.
        if (state == DiagnosisState.COMPLETED) {
            expanded = category.status == DiagnosisItemStatus.WARNING ||
                    category.status == DiagnosisItemStatus.ERROR
        }
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
    ) {
        Column {
            // The whole header row is the tap target that toggles expansion, so the arrow icon
            // needs no click handler of its own.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { expanded = !expanded }
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = category.title,
                        color = AppColors.titleText,
                        fontSize = 14.sp
                    )
                    Spacer(modifier = Modifier.width(8.dp))

                    // The spinner takes priority over the status icon. A category whose own status
                    // is still PENDING or stale therefore shows progress while its phase is
                    // current.
                    if (isCurrentRunning) {
                        // 当前实际执行的步骤 → 旋转菊花，不显示文字状态
                        LoadingIndicator(size = 12)
                    } else if (category.status != DiagnosisItemStatus.PENDING) {
                        // 非等待状态 → 显示对应图标
                        StatusIndicator(status = category.status)
                    }
                    // PENDING 状态 → 什么都不显示
                }

                Icon(
                    imageVector = if (expanded) Icons.Default.KeyboardArrowUp
                                  else Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    tint = AppColors.bodyText
                )
            }

            // Item rows exist only while expanded. Collapsing removes them once the shrink
            // animation ends, which drops their remembered chart-expansion and dialog state.
            AnimatedVisibility(
                visible = expanded,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // Items are emitted with plain forEach and no key. Each DiagnosisItemRow's
                // remembered state is therefore tied to its position in the list, not to the item.
                Column {
                    category.items.forEach { item ->
                        DiagnosisItemRow(item)
                    }
                }
            }
        }
    }
}

/**
 * 诊断项行
 */
@Composable
fun DiagnosisItemRow(item: DiagnosisItem) {
    // A DNS item counts as DNS only when it carries data. With an empty map it falls through to
    // the rules below, which exclude DNS_DETAIL, so the row gets no click handler at all.
    val isDnsDetail = item.diagnoseDetailType == DiagnoseDetailType.DNS_DETAIL && item.dnsDetailData.isNotEmpty()
    // DNS 详情用对话框展示，需要独立的 state
    var showDnsDialog by remember { mutableStateOf(false) }
    // True only when the item's type has its matching data present: PING and PING_LINE need ping
    // samples, TRACE needs hops, and CHANNEL_CHART needs a non-null chart. Every other type gives
    // false.
    val hasDetailData = (item.diagnoseDetailType == DiagnoseDetailType.PING && item.pingData.isNotEmpty()) ||
                        (item.diagnoseDetailType == DiagnoseDetailType.PING_LINE && item.pingData.isNotEmpty()) ||
                        (item.diagnoseDetailType == DiagnoseDetailType.TRACE && item.traceData.isNotEmpty()) ||
                        (item.diagnoseDetailType == DiagnoseDetailType.CHANNEL_CHART && item.channelChartData != null)
    // The initial value is taken on the first composition only. Data that arrives later is handled
    // by the effect below, not by this remember.
    var chartExpanded by remember { mutableStateOf(hasDetailData) }

    // 数据变化时自动展开（有数据添加进来用 size 检测，图表用引用检测）
    LaunchedEffect(item.pingData.size, item.traceData.size, item.channelChartData) {
        if (hasDetailData) chartExpanded = true
    }

    // 可内联展开：已有详情数据，或非 DNS/无详情类型且不在执行中
    val hasDetail = !isDnsDetail && (hasDetailData ||
            (item.diagnoseDetailType != DiagnoseDetailType.NONE &&
             item.diagnoseDetailType != DiagnoseDetailType.DNS_DETAIL &&
             item.status != DiagnosisItemStatus.RUNNING))

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    when {
                        // DNS rows open the dialog instead of toggling an inline panel. The two
                        // branches never overlap because hasDetail is false whenever isDnsDetail
                        // is true. Rows matching neither get no click modifier, so taps do
                        // nothing.
                        isDnsDetail ->
                            Modifier.clickable { showDnsDialog = true }
                        hasDetail -> Modifier.clickable { chartExpanded = !chartExpanded }
                        else -> Modifier
                    }
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧：名称 + 箭头（DNS 和 Ping/Trace 都带箭头）
            Row(
                modifier = Modifier.weight(0.4f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.name,
                    color = AppColors.bodyText,
                    fontSize = 12.sp
                )
                // The DNS arrow always points down because a dialog, not an inline panel, shows
                // the detail. The other arrow flips with chartExpanded.
                if (isDnsDetail) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowDown,
                        contentDescription = "查看DNS详情",
                        modifier = Modifier.size(16.dp),
                        tint = AppColors.bodyText
                    )
                } else if (hasDetail) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        imageVector = if (chartExpanded) Icons.Default.KeyboardArrowUp
                                      else Icons.Default.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = AppColors.bodyText
                    )
                }
            }

            // 右侧：RUNNING 用 LoadingIndicator 替代图标，结果文字独立占位
            if (item.status == DiagnosisItemStatus.RUNNING) {
                // Both result branches give the right side weight 0.6 against the name's 0.4. The
                // name column therefore keeps the same width whether or not the item is running.
                Row(
                    modifier = Modifier.weight(0.6f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    LoadingIndicator(size = 12)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = item.result,
                        color = AppColors.bodyText,
                        fontSize = 12.sp
                    )
                }
            } else {
                // The colour depends on status only. PENDING and any other unlisted status fall
                // back to body text.
                val resultColor = when (item.status) {
                    DiagnosisItemStatus.SUCCESS -> AppColors.successText
                    DiagnosisItemStatus.WARNING -> AppColors.warningText
                    DiagnosisItemStatus.ERROR -> AppColors.dangerColor
                    else -> AppColors.bodyText
                }
                Text(
                    text = item.result,
                    color = resultColor,
                    fontSize = 12.sp,
                    modifier = Modifier.weight(0.6f),
                    textAlign = TextAlign.End
                )
            }
        }

        // 折叠内容区域：图表 / 逐跳详情（DNS 详情用对话框，不在这里展开）
        AnimatedVisibility(
                visible = chartExpanded && hasDetail,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // Branches on type alone. Both ping charts take their latency legends from
                // item.diagnoseConfig, falling back to DiagnoseConfig.defaultConfig() when it is
                // null. A null channel chart renders nothing inside the expanded area.
                when (item.diagnoseDetailType) {
                DiagnoseDetailType.PING ->
                    PingBarChart(
                        item.pingData, item.pingIp,
                        (item.diagnoseConfig ?: DiagnoseConfig.defaultConfig()).getLatencyLegends()
                    )
                DiagnoseDetailType.PING_LINE ->
                    PingLineChart(
                        item.pingData, item.pingIp,
                        (item.diagnoseConfig ?: DiagnoseConfig.defaultConfig()).getLatencyLegends()
                    )
                DiagnoseDetailType.TRACE ->
                    TraceHopDetail(item.traceData)
                DiagnoseDetailType.CHANNEL_CHART ->
                    item.channelChartData?.let { ChannelChartWithFrequencyTabs(it) }
                else -> { /* 无详情 */ }
            }
        }

        // DNS 详情对话框（区别于 Ping/Trace 的内联展开）
        if (showDnsDialog && isDnsDetail) {
            // The dialog also requires isDnsDetail, so it is hidden if the item stops carrying DNS
            // data. showDnsDialog itself is reset only through onDismiss.
            DnsDetailDialog(
                dnsDetailData = item.dnsDetailData,
                onDismiss = { showDnsDialog = false }
            )
        }
    }
}

/**
 * 结论卡片
 */
@Composable
fun ConclusionCard(
    conclusion: DiagnosisConclusion,
    score: Int? = null,
    rating: String? = null,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)) {
            Text(
                text = "诊断结论",
                color = AppColors.titleText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(12.dp))

            // 稳定性评分仪表盘（嵌入结论卡）
            if (score != null && score > 0) {
                // A null, zero or negative score hides the gauge and its spacer. The rating is
                // handed to the gauge as its subtitle and may be null.
                StabilityScoreGauge(score = score, modifier = Modifier.fillMaxWidth(), subtitle = rating)
                Spacer(modifier = Modifier.height(12.dp))
            }

            // Lines are numbered from 1 for display, so the second entry renders as "2. " followed
            // by its text. An empty list leaves only the title and the optional gauge.
            conclusion.lines.forEachIndexed { index, line ->
                Text(
                    text = "${index + 1}. $line",
                    color = AppColors.bodyText,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                    modifier = Modifier.padding(vertical = 4.dp)
                )
            }
        }
    }
}

// ==================== 预览 ====================
@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
@Composable
fun DiagnosisCategoryCardRunningPreview() {
    // Here state is RUNNING and currentPhase equals the category phase. The header shows the
    // spinner instead of a status icon, and the running effect opens the card.
    DiagnosisCategoryCard(
        category = DiagnosisCategory(
            title = "DNS解析分析",
            phase = DiagnosisPhase.DNS,
            items = listOf(
                DiagnosisItem(name = "解析 www.example.com", result = "检测中...", status = DiagnosisItemStatus.RUNNING)
            ),
            status = DiagnosisItemStatus.RUNNING
        ),
        state = DiagnosisState.RUNNING,
        currentPhase = DiagnosisPhase.DNS
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
@Composable
fun DiagnosisCategoryCardSuccessPreview() {
    // initiallyExpanded shows the items from the first composition. Because the phase also matches
    // the running state, the running effect keeps the card open.
    DiagnosisCategoryCard(
        category = DiagnosisCategory(
            title = "路由器分析1",
            phase = DiagnosisPhase.ROUTER,
            items = listOf(
                DiagnosisItem(name = "网关连通性", result = "正常", status = DiagnosisItemStatus.SUCCESS),
                DiagnosisItem(name = "信号强度", result = "-45dBm (良好)", status = DiagnosisItemStatus.ERROR),
            ),
            status = DiagnosisItemStatus.SUCCESS
        ),
        state = DiagnosisState.RUNNING,
        currentPhase = DiagnosisPhase.ROUTER,
        initiallyExpanded = true
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
@Composable
fun DiagnosisCategoryCardErrorPreview() {
    // Not initially expanded, but the matching phase makes the running effect expand the card
    // after the first composition.
    DiagnosisCategoryCard(
        category = DiagnosisCategory(
            title = "路由器分析",
            phase = DiagnosisPhase.ROUTER,
            items = listOf(
                DiagnosisItem(name = "网关连通性", result = "连接失败", status = DiagnosisItemStatus.ERROR),
                DiagnosisItem(name = "信号强度", result = "-85dBm (弱)", status = DiagnosisItemStatus.WARNING),
            ),
            status = DiagnosisItemStatus.ERROR
        ),
        state = DiagnosisState.RUNNING,
        currentPhase = DiagnosisPhase.ROUTER
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
@Composable
fun ConclusionCardPreview() {
    // No score or rating is passed, so the gauge is hidden and only the numbered lines appear.
    ConclusionCard(
        conclusion = DiagnosisConclusion(
            listOf(
                "DNS解析正常，域名解析耗时12ms",
                "路由器连接异常，信号强度较弱（-78dBm），建议靠近路由器",
                "网络延迟正常，平均延迟32ms",
                "数据可达性正常，服务器响应正常",
            )
        )
    )
}

/**
 * Shows a band selector and a signal chart for one ChannelChartData. The selected band drives both
 * the SSID groups and the channel axis, so switching tabs swaps both together.
 */
@Composable
fun ChannelChartWithFrequencyTabs(data: ChannelChartData) {
    // The tab defaults to data.currentFrequencyBand but is not keyed on data, so a new data object keeps
    // the previously selected band. If that band is absent from bandList, no tab appears selected.
    var selectedBand by remember { mutableStateOf(data.currentFrequencyBand) }
    // A band with no entry in the map yields an empty list, so the chart receives no groups
    // instead of failing.
    val wifiSsidList = data.frequencyWifiSsidGroupMap[selectedBand] ?: emptyList()

    // The channel axis is fetched from WifiScanResultRepository for the selected band rather than
    // derived from data. It is recomputed on every recomposition, and toList() hands the chart a
    // List whatever collection the call returns.
    val allChannels = WifiScanResultRepository.getALLChannelList(selectedBand)
        .toList()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // 频段选择器（圆角外框 + 选中切换白底）
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF4F7FA))
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // One equal-width tab is created per entry in data.frequencyBandList. Tapping a tab
            // sets selectedBand, which recomposes the SSID list and channel axis above. Only the
            // selected tab gets the white rounded background and the blue label.
            data.frequencyBandList.forEach { band ->
                Box(
                    modifier = Modifier
                        .height(30.dp)
                        .weight(1f)
                        .clickable { selectedBand = band }
                        .then(
                            if (selectedBand == band) Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color.White)
                            else Modifier
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = band.name,
                        color = if (selectedBand == band) Color(0xFF066DDC) else Color(0xFF333333),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // 图表标题 + SSID标签
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "信号强度 (dBm)",
                color = Color(0xFF333333),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // The SSID legend appears only when currentSsid is non-null. The check lets the Text
            // below take data.currentSsid as a non-null String through smart casting.
            if (data.currentSsid != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(width = 20.dp, height = 6.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(AppColors.dangerColor)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        data.currentSsid,
                        color = AppColors.dangerColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The chart receives the groups of the selected band, the channel axis for the same band
        // and data.currentBssid, at a fixed 200dp height.
        WifiChannelScanChart(
            groups = wifiSsidList,
            channelList = allChannels,
            currentBssid = data.currentBssid,
            modifier = Modifier
                .height(200.dp)
                .fillMaxWidth()
        )
    }
}

/**
 * DNS 解析详情对话框 —— 使用自定义 Dialog。
 * 左侧域名（宽 35%），右侧 IP（宽 65%，右对齐）。有结果时绿色显示，无结果时半透明白色显示「无结果」。
 */
@Composable
fun DnsDetailDialog(
    dnsDetailData: Map<String, List<String>>,
    onDismiss: () -> Unit,
) {
    // Back presses and outside taps call onDismiss, the same callback as the close button. The
    // dialog does not hide itself, so the caller must clear its own flag there, as
    // DiagnosisItemRow does with showDnsDialog.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF2F3032), RoundedCornerShape(16.dp))
                .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 16.dp)
        ) {
            // 标题（居中，白色）
            Text(
                "DNS解析详情",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))
            // DNS 列表（可滚动，IP 右对齐）
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // 使用紧凑行，IP 用 \n 换行作为一组
                dnsDetailData.entries.forEachIndexed { index, (domain, ips) ->
                    if (index > 0) Spacer(modifier = Modifier.height(4.dp))
                    // The divider and its two spacers are added only before the second and later
                    // entries. Separators therefore sit between rows and never above the first,
                    // and map iteration order decides the row order.
                    if (index > 0) HorizontalDivider(
                        thickness = 0.5.dp,
                        color = Color.White.copy(alpha = 0.1f)
                    )
                    if (index > 0) Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = domain,
                            color = Color(0xCCFFFFFF),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.weight(0.35f)
                        )
                        // Several addresses for one domain are joined with newlines into a single
                        // right-aligned text, in list order. For example, two IPs render as two
                        // stacked lines beside one domain.
                        Text(
                            text = if (ips.isNotEmpty()) ips.joinToString("\n") else "无结果",
                            color = if (ips.isNotEmpty()) Color(0xFF0FC0C4) else Color(0x99FFFFFF),
                            fontSize = 12.sp,
                            modifier = Modifier.weight(0.65f),
                            textAlign = TextAlign.End
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // 关闭按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFF0FC0C4))
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center
            ) {
                Text("关闭", color = Color.White, fontSize = 16.sp)
            }
        }
    }
}

/**
 * A standalone score card. Unlike ConclusionCard, it shows the gauge for any score, including
 * zero, and colours the rating text itself rather than passing it to the gauge.
 */
@Composable
fun StabilityScoreCard(score: Int, rating: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "网络稳定性评分",
                color = AppColors.titleText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(16.dp))
            // 评分仪表盘
            StabilityScoreGauge(score = score, modifier = Modifier.fillMaxWidth())
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = rating,
                color = when {
                    // Score bands are checked top-down: 80 and above is good, 60 to 79 is a
                    // warning, and below 60 is danger. For example, 79 gives warningText and 59
                    // gives dangerColor.
                    score >= 80 -> AppColors.goodText
                    score >= 60 -> AppColors.warningText
                    else -> AppColors.dangerColor
                },
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
