/*
 * Builds a Compose screen that runs the user area roaming test and shows its results as a
 * scrolling list of cards. Tapping the button calls startTest, which resets the shared
 * MutableState<TestUiState> and passes every value emitted by UserAreaRoamingTester.runFullTest to
 * StateUpdater. The screen recomposes from that same state. The list has one item for each of:
 * header info, DNS results, finished traces, traces still collecting hops, and a failure card. It
 * scrolls to its last item whenever one of the result collections changes size. While status is
 * Idle, a copy action turns the same state into a plain-text report through generateResultSummary.
 */
package com.mitator.xspeed.base.network.diagnose.test

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.network.diagnose.test.UserAreaRoamingTester.DnsResult
import com.mitator.xspeed.base.network.diagnose.test.UserAreaRoamingTester.TraceResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppColors
import com.zallalia.android.common.compose.common.activity.CommonComposeActivity
import com.zallalia.android.lib.router.annotation.Module
import unnamed.ContentRender

@Module("userAreaRoamingTest")
class UserAreaRoamingTestActivity : CommonComposeActivity() {
    /**
     * The activity's root content is RoamingContentRender, which draws UserAreaRoamingTestScreen.
     */
    override fun getActivityRootContentRender(): ContentRender =
        RoamingContentRender()
}

/**
 * 用户区域漫游测试页面（Compose）
 *
 * 展示：SIM运营商信息、漫游状态、DNS解析结果、TraceRoute结果、IP归属地
 */
@Composable
fun UserAreaRoamingTestScreen() {
    val colors = AppColors
    // Single holder of UI state; remember keeps it across recompositions, startTest replaces its
    // value and hands it to StateUpdater, and the copy action reads it.
    val state = remember { mutableStateOf(TestUiState()) }
    // Scope tied to this composition; the test run launched in it is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current

    val ui = state.value

    // Mirrors the item count the LazyColumn below builds, so the scroll target is its last index,
    // and is recomputed when the state value changes. Example: DNS results present, no finished
    // traces, hops pending for one domain, status not Error gives 1 + 1 + 1 = 3, so the list
    // scrolls to index 2.
    val totalItems = remember(ui) {
        var count = 1 // header
        if (ui.dnsResults.isNotEmpty()) count++
        if (ui.traceResults.isNotEmpty()) count++
        // pendingTraceHops是traceResults完成后剩余的，按count+1计算避免重复
        val pendingTraceHops = ui.currentTraceHops.filter { (domainName, _) ->
            ui.traceResults.none { it.name == domainName }
        }
        if (pendingTraceHops.isNotEmpty()) count++
        if (ui.status is TestStatus.Error) count++
        count
    }

    // Keys for the auto-scroll effect: it restarts only when one of these four sizes changes, so a
    // status change alone, for example to Error, does not trigger a scroll.
    val listSizes = arrayOf(
        ui.dnsResults.size, ui.traceResults.size,
        ui.currentTraceHops.size, ui.ipLocationMap.size
    )
    LaunchedEffect(*listSizes) {
        if (totalItems > 0) {
            // Target is the last index, totalItems minus one; totalItems starts at 1 for the
            // header and only grows, so the check above always passes.
            listState.animateScrollToItem(totalItems - 1)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .statusBarsPadding()
            .padding(16.dp)
    ) {
        // 标题栏：包含复制按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "用户区域漫游测试",
                color = colors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            // 复制按钮（仅在测试完成后显示）
            if (state.value.status is TestStatus.Idle) {
                // Shown only while status is Idle; the tap copies a report built from the whole
                // current state.
                Text(
                    text = "📋 复制",
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0x1A00FFF0))
                        .clickable {
                            copyResultToClipboard(clipboardManager, context, state)
                        }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = colors.primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // 测试按钮
        Button(
            onClick = { startTest(scope, state) },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = state.value.status !is TestStatus.Done,
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.primary,
                contentColor = Color.Black,
                disabledContainerColor = colors.primary.copy(alpha = 0.5f),
                disabledContentColor = Color.Black.copy(alpha = 0.5f)
            )
        ) {
            // Label depends on status; the when has no else, so it must cover every TestStatus
            // case to compile. The button is disabled while status is Done, the status startTest
            // sets as it launches, so it cannot start another run while that status holds.
            Text(
                text = when (state.value.status) {
                    is TestStatus.Loading -> "开始测试"
                    is TestStatus.Done -> "测试中..."
                    is TestStatus.Error -> "重新测试"
                    is TestStatus.Idle -> "重新测试"
                },
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // 测试进度
        if (state.value.status is TestStatus.Done) {
            // Shown while status is Done; currentTask labels the spinner, and startTest sets it to
            // 初始化... at launch.
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = colors.primary,
                    strokeWidth = 2.dp
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = state.value.currentTask,
                    color = colors.textSecondary,
                    fontSize = 14.sp
                )
            }
        }

        // 结果列表
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The header card is always the first item, which is why totalItems starts counting at
            // 1.
            item {
                val current = state.value
                // Roaming counts only when a network operator code is known; with an empty code
                // the row reads 未获取, but isRoaming is false, so the value is drawn in the success
                // color.
                val isRoaming = current.networkOperator.isNotEmpty() && current.isNetworkRoaming
                ResultCard(title = "基本信息") {
                    ResultRow("SIM运营商代码", current.simOperator.ifEmpty { "未获取" })
                    ResultRow("识别运营商", current.operatorName.ifEmpty { "未获取" })
                    ResultRow("网络运营商代码", current.networkOperator.ifEmpty { "未获取" })
                    ResultRow("网络运营商名称", current.networkOperatorName.ifEmpty { "未获取" })
                    ResultRow("网络国家代码", current.networkCountryIso.ifEmpty { "未获取" })
                    ResultRow(
                        "是否漫游",
                        if (current.networkOperator.isNotEmpty()) {
                            if (isRoaming) "是" else "否"
                        } else "未获取",
                        if (isRoaming) AppColors.error else AppColors.success
                    )
                    ResultRow("客户端IP", current.clientIp.ifEmpty { "未获取" })
                }
            }

            // Each optional item below matches one increment in totalItems; adding or removing an
            // item without updating that count makes the auto-scroll aim at the wrong index.
            if (state.value.dnsResults.isNotEmpty()) {
                item {
                    ResultCard(title = "DNS解析结果") {
                        for (dns in state.value.dnsResults) {
                            DnsResultItem(dns, state.value.ipLocationMap)
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                }
            }

            if (state.value.traceResults.isNotEmpty()) {
                item {
                    ResultCard(title = "TraceRoute结果") {
                        for (trace in state.value.traceResults) {
                            TraceResultItem(trace, state.value.ipLocationMap)
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                }
            }

            // Domains that have hop data but no finished TraceResult with the same name. For
            // example, hops for A and B with only A finished leaves just B, so a domain never
            // appears both as finished and as in progress.
            val pendingTraceHops = state.value.currentTraceHops.filter { (domainName, _) ->
                state.value.traceResults.none { it.name == domainName }
            }
            if (pendingTraceHops.isNotEmpty()) {
                item {
                    ResultCard(title = "TraceRoute进行中") {
                        for ((domainName, hops) in pendingTraceHops) {
                            // Shows only how many hops have been gathered so far for that domain.
                            ResultRow(domainName, "${hops.size} 跳")
                        }
                    }
                }
            }

            if (state.value.status is TestStatus.Error) {
                item {
                    ResultCard(title = "测试失败") {
                        // On Error, the failure text is currentTask, the same field used as the
                        // progress label.
                        Text(
                            text = state.value.currentTask,
                            color = AppColors.error,
                            fontSize = 14.sp
                        )
                    }
                }
            }

        }
    }
}

/**
 * 复制结果到剪贴板
 */
private fun copyResultToClipboard(
    clipboardManager: ClipboardManager,
    context: Context,
    state: MutableState<TestUiState>
) {
    // Builds the report from the state at tap time, puts it on the clipboard as annotated text,
    // then confirms with a short toast.
    val summary = generateResultSummary(state)
    clipboardManager.setText(AnnotatedString(summary))
    Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
}

/**
 * 生成测试结果摘要文本
 */
private fun generateResultSummary(state: MutableState<TestUiState>): String {
    // Reads every field straight from state.value. The DNS, trace and IP location sections are
    // written only when their collections are non-empty, and missing values fall back to 未获取, 解析失败
    // or 未到达.
    val sb = StringBuilder()

    sb.appendLine("========== 用户区域漫游测试结果 ==========")
    sb.appendLine()

    // 基本信息
    sb.appendLine("SIM运营商代码: ${state.value.simOperator.ifEmpty { "未获取" }}")
    // A present name gives the name plus the ID, e.g. X (ID: 3); no name but operatorId >= 0 gives
    // ID: 3; otherwise, e.g. operatorId -1, the line reads 未获取.
    sb.appendLine("识别运营商: ${if (state.value.operatorName.isNotEmpty()) "${state.value.operatorName} (ID: ${state.value.operatorId})" else if (state.value.operatorId >= 0) "ID: ${state.value.operatorId}" else "未获取"}")
    sb.appendLine("网络运营商代码: ${state.value.networkOperator.ifEmpty { "未获取" }}")
    sb.appendLine("网络运营商名称: ${state.value.networkOperatorName.ifEmpty { "未获取" }}")
    sb.appendLine("网络国家代码: ${state.value.networkCountryIso.ifEmpty { "未获取" }}")

    // Same rule as the header card: without a network operator code the roaming flag is reported
    // as 未获取 rather than 否.
    val isRoaming = if (state.value.networkOperator.isNotEmpty()) {
        if (state.value.isNetworkRoaming) "是" else "否"
    } else "未获取"
    sb.appendLine("是否漫游: $isRoaming")

    // A location is appended in parentheses only when the map has a non-empty entry for this IP; a
    // missing or empty entry adds nothing. The same rule is used for DNS, target and hop IPs
    // below.
    sb.appendLine("客户端IP: ${state.value.clientIp.ifEmpty { "未获取" }}${state.value.ipLocationMap[state.value.clientIp]?.takeIf { it.isNotEmpty() }?.let { " ($it)" } ?: ""}")
    sb.appendLine()

    // DNS解析结果
    if (state.value.dnsResults.isNotEmpty()) {
        sb.appendLine("--- DNS解析结果 ---")
        for (dns in state.value.dnsResults) {
            val ipLocation = state.value.ipLocationMap[dns.ip]
            sb.appendLine("${dns.name}: ${dns.host}")
            // An empty IP prints 解析失败; the status line below carries errorMessage only for failed
            // lookups.
            sb.appendLine("  IP: ${dns.ip.ifEmpty { "解析失败" }}${ipLocation?.takeIf { it.isNotEmpty() }?.let { " ($it)" } ?: ""}")
            sb.appendLine("  状态: ${if (dns.isSuccess) "成功" else "失败 - ${dns.errorMessage}"}")
        }
        sb.appendLine()
    }

    // TraceRoute结果
    if (state.value.traceResults.isNotEmpty()) {
        sb.appendLine("--- TraceRoute结果 ---")
        for (trace in state.value.traceResults) {
            sb.appendLine("${trace.name}: ${trace.host}")
            sb.appendLine("  总跳数: ${trace.hops.size}")
            // An empty lastIp prints 未到达, while the hop count above still reflects any hops
            // gathered.
            sb.appendLine("  目标IP: ${trace.lastIp.ifEmpty { "未到达" }}${state.value.ipLocationMap[trace.lastIp]?.takeIf { it.isNotEmpty() }?.let { " ($it)" } ?: ""}")
            if (trace.hops.isNotEmpty()) {
                // Hops are joined with " -> ", with each location attached without a space, e.g.
                // ip1(loc1) -> ip2.
                sb.appendLine("  路径: ${trace.hops.joinToString(" -> ") { hop ->
                    val ip = hop.ip
                    val loc = state.value.ipLocationMap[ip]
                    "${ip}${loc?.takeIf { it.isNotEmpty() }?.let { "($it)" } ?: ""}"
                }}")
            }
            // Errors are printed even when hops exist, so a partial trace reports both its path
            // and its failure.
            if (trace.errorMessage.isNotEmpty()) {
                sb.appendLine("  错误: ${trace.errorMessage}")
            }
        }
    }

    // IP归属地汇总（按IP去重）
    if (state.value.ipLocationMap.isNotEmpty()) {
        // Map keys are unique, so each IP is listed once however many DNS results or hops share
        // it.
        sb.appendLine()
        sb.appendLine("--- IP归属地汇总 ---")
        for ((ip, location) in state.value.ipLocationMap) {
            sb.appendLine("$ip: $location")
        }
    }

    sb.appendLine()
    sb.appendLine("==========================================")

    return sb.toString()
}

/**
 * Launches in the composition's scope. It first replaces the entire state with a fresh TestUiState
 * so earlier results disappear, then collects the runFullTest flow into StateUpdater. collect
 * suspends until the flow completes or the scope is cancelled.
 */
private fun startTest(scope: CoroutineScope, state: MutableState<TestUiState>) {
    scope.launch {
        state.value = TestUiState(status = TestStatus.Done, currentTask = "初始化...")
        UserAreaRoamingTester.runFullTest().collect(StateUpdater(state))
    }
}

/**
 * 结果卡片：标题 + 内容
 */
@Composable
internal fun ResultCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The title is drawn in the primary color above the caller's content, inside this Column,
    // which is how content receives ColumnScope.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.cardBackground)
            .padding(16.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 12.dp),
            color = AppColors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        content()
    }
}

/**
 * The label sits at the left edge and the value at the right via SpaceBetween; valueColor lets
 * callers such as the roaming row recolor only the value.
 */
@Composable
internal fun ResultRow(label: String, value: String, valueColor: Color = AppColors.textPrimary) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = label,
            color = AppColors.textSecondary,
            fontSize = 14.sp
        )
        Text(
            text = value,
            color = valueColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Card for one lookup: the name with a check or cross from isSuccess, then the host, then the IP
 * with its location when the IP is non-empty, otherwise errorMessage if any. With both empty,
 * nothing follows the host.
 */
@Composable
internal fun DnsResultItem(result: DnsResult, ipLocationMap: Map<String, String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0x1AFFFFFF))
            .padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = result.name,
                color = AppColors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = if (result.isSuccess) "✓" else "✗",
                color = if (result.isSuccess) AppColors.success else AppColors.error,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = result.host,
            color = AppColors.textSecondary,
            fontSize = 12.sp
        )
        if (result.ip.isNotEmpty()) {
            val location = ipLocationMap[result.ip]
            // The location is added only when the map entry is neither null nor empty, e.g.
            // ip(loc) or just ip.
            Text(
                text = "IP: " + if (!location.isNullOrEmpty()) "${result.ip}($location)" else result.ip,
                color = AppColors.success,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        } else if (result.errorMessage.isNotEmpty()) {
            Text(
                text = result.errorMessage,
                color = AppColors.error,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Card for one trace: the name with its hop count, the host, the target IP when known, the hop
 * path joined with " → ", and errorMessage when present. IPs are shown with locations by the same
 * non-empty rule as DnsResultItem.
 */
@Composable
internal fun TraceResultItem(result: TraceResult, ipLocationMap: Map<String, String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0x1AFFFFFF))
            .padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = result.name,
                color = AppColors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "${result.hops.size} 跳",
                color = AppColors.textSecondary,
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = result.host,
            color = AppColors.textSecondary,
            fontSize = 12.sp
        )
        if (result.lastIp.isNotEmpty()) {
            val location = ipLocationMap[result.lastIp]
            Text(
                text = "目标IP: " + if (!location.isNullOrEmpty()) "${result.lastIp}($location)" else result.lastIp,
                color = AppColors.success,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
        if (result.hops.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "路径:",
                color = AppColors.textSecondary,
                fontSize = 12.sp
            )
            Text(
                text = result.hops.joinToString(" → ") { hop ->
                    val ip = hop.ip
                    val loc = ipLocationMap[ip]
                    if (!loc.isNullOrEmpty()) "$ip($loc)" else ip
                },
                color = AppColors.textSecondary,
                fontSize = 11.sp,
                lineHeight = 16.sp
            )
        }
        // Shown even when hops exist, so a partial trace displays its path and its error together.
        if (result.errorMessage.isNotEmpty()) {
            Text(
                text = result.errorMessage,
                color = AppColors.error,
                fontSize = 12.sp
            )
        }
    }
}
