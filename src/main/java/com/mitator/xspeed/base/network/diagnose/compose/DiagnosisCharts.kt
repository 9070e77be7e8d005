/*
 * Renders network diagnosis results as Compose UI: ping latencies as a bar chart or a line chart,
 * the summary statistics under them, and one row per route hop. Both ping charts take the same
 * list of integer latencies and a list of latency legends. Each sample is colored by the legends,
 * and the same legends are listed under the chart through LegendItem. Both charts then pass the
 * raw list to PingStatistics for the min, average, max and percentile text. Each composable here
 * that takes a list returns without emitting anything when the list is empty.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import unnamed.AppColors
import unnamed.DiagnoseConfig
import unnamed.LatencyLegend
import unnamed.TraceHop

/**
 * Draws a single legend entry: an 8dp rounded square in the given color, a 4dp gap, then the label
 * in 10sp primary text. Both ping charts build their legend rows from it.
 */
@Composable
fun LegendItem(
    text: String,
    color: Color
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(
                    color = color,
                    shape = RoundedCornerShape(2.dp)
                )
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = text,
            color = AppColors.textPrimary(),
            fontSize = 10.sp
        )
    }
}

/**
 * Shows three legend entries side by side on a dark background, spaced as in a chart's legend row.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF1A1A2E
)
@Composable
private fun LegendItemPreview() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        LegendItem("≤100ms", AppColors.secondary())
        LegendItem("≤150ms", AppColors.warning())
        LegendItem(">150ms", AppColors.danger())
    }
}

/**
 * Draws one bar per sample in a 60dp-high row, bottom-aligned. Each bar's height is its latency as
 * a fraction of the largest sample, so the tallest sample always fills the row. The title, the
 * statistics from PingStatistics and the legend row follow in one column.
 */
@Composable
fun PingBarChart(
    pingData: List<Int>,
    label: String = "",
    legends: List<LatencyLegend> = DiagnoseConfig.defaultConfig().getLatencyLegends(),
) {
    // Nothing is drawn for an empty list, so the maxOrNull fallback below only matters to the type
    // checker.
    if (pingData.isEmpty()) return
    val maxLatency = pingData.maxOrNull() ?: 1
    // Keeps the divisor at least 1, so a list of all zeros gives ratios of 0 instead of dividing
    // by zero.
    val maxScale = maxLatency.coerceAtLeast(1)

    val title = if (label.isNotEmpty())
        "Ping 延迟分布 (共${pingData.size}次, $label)"
    else
        "Ping 延迟分布 (共${pingData.size}次)"

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = AppColors.textPrimary(),
            fontSize = 11.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // Bars split the width equally through weight(1f), with 2dp gaps. With a maximum of
            // 200, a 50 ms sample gets a ratio of 0.25, which is 15dp of the 60dp row. The 0.05
            // floor keeps zero or tiny samples visible as a 3dp stub.
            pingData.forEach { latency ->
                val heightRatio = latency.toFloat() / maxScale
                // First legend whose threshold covers the latency, otherwise the last legend
                val bestLegend = legends.firstOrNull { it.threshold != null && latency <= it.threshold }
                // The first match wins, so the order of the legend list decides which band a
                // sample falls in. When the legend list is empty, the bar falls back to the accent
                // color.
                val barColor = bestLegend?.color ?: legends.lastOrNull()?.color ?: AppColors.accent()
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(heightRatio.coerceAtLeast(0.05f))
                        .background(
                            color = barColor,
                            shape = RoundedCornerShape(topStart = 2.dp, topEnd = 2.dp)
                        )
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Statistics are computed from the raw list, not from the scaled bar heights.
        PingStatistics(pingData)

        Spacer(modifier = Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Lists every legend in the order given, including any legend with no threshold.
            legends.forEach {
                LegendItem(text = it.label, color = it.color)
            }
        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF1A1A2E
)
@Composable
private fun PingBarChartPreview() {
    // Twenty sample latencies with a label, so the title shows the count and the label.
    PingBarChart(
        pingData = listOf(45, 52, 38, 120, 65, 90, 30, 155, 48, 72, 88, 42, 110, 56, 35, 200, 68, 95, 41, 78),
        label = "8.8.8.8"
    )
}

/**
 * Plots the samples left to right as a thin polyline on an 80dp canvas, with a dot at each sample
 * colored by the legends. The vertical axis spans from the smallest to the largest sample, not
 * from zero, so small differences between samples stay visible.
 */
@Composable
fun PingLineChart(
    pingData: List<Int>,
    label: String = "",
    legends: List<LatencyLegend> = DiagnoseConfig.defaultConfig().getLatencyLegends(),
) {
    if (pingData.isEmpty()) return
    // The maximum is floored at 10. For [3, 5] the axis therefore runs from 3 to 10, not 3 to 5.
    val maxLatency = (pingData.maxOrNull() ?: 1).coerceAtLeast(10)
    // The minimum is floored at 0, so the bottom of the axis never goes below zero.
    val minLatency = (pingData.minOrNull() ?: 0).coerceAtLeast(0)

    val title = if (label.isNotEmpty())
        "延迟分布 (共${pingData.size}次, $label)"
    else
        "延迟分布 (共${pingData.size}次)"

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = AppColors.textPrimary(),
            fontSize = 11.sp
        )

        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .background(AppColors.surface().copy(alpha = 0.5f), RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(horizontal = 4.dp, vertical = 4.dp)
            ) {
                // Size here is the drawing area inside the 4dp padding, so points never touch the
                // rounded background's edge.
                val canvasW = size.width
                val canvasH = size.height
                val itemCount = pingData.size

                // Only one sample can reach this branch, because an empty list returned early.
                // With one sample, xStep would divide by zero, so a single accent dot is drawn
                // centered. A non-negative sample equals minLatency, so the dot sits on the bottom
                // edge.
                if (itemCount < 2) {
                    val latency = pingData[0]
                    val y = canvasH * (1 - (latency - minLatency).toFloat() / (maxLatency - minLatency).coerceAtLeast(1))
                    drawCircle(
                        color = AppColors.accent(),
                        radius = 0.5f.dp.toPx(),
                        center = Offset(canvasW / 2, y)
                    )
                } else {
                    // The first sample lands at x = 0 and the last at the right edge. For example,
                    // 20 samples on 300px give steps of about 15.8px.
                    val xStep = canvasW / (itemCount - 1)
                    val path = Path()
                    pingData.forEachIndexed { index, latency ->
                        val x = index * xStep
                        // Canvas y grows downward, so the ratio is subtracted from 1: minLatency
                        // maps to the bottom and maxLatency to the top. With a min of 30 and a max
                        // of 200, a 115 ms sample sits at half height. If all samples are equal,
                        // the range is 0 and is raised to 1, which puts every point on the bottom
                        // edge.
                        val y = canvasH * (1 - (latency - minLatency).toFloat() / (maxLatency - minLatency).coerceAtLeast(1))
                        // The first point starts the path. Each later point adds a segment from
                        // the previous one.
                        if (index == 0) {
                            path.moveTo(x, y)
                        } else {
                            path.lineTo(x, y)
                        }
                    }

                    drawPath(
                        path = path,
                        color = AppColors.accent(),
                        style = Stroke(width = 0.5f.dp.toPx(), cap = StrokeCap.Round)
                    )

                    // A second pass draws the dots after the line, so the dots sit on top of it.
                    // Each dot reuses the same x and y formulas as the path, so it lands exactly
                    // on a vertex.
                    pingData.forEachIndexed { index, latency ->
                        val x = index * xStep
                        val y = canvasH * (1 - (latency - minLatency).toFloat() / (maxLatency - minLatency).coerceAtLeast(1))
                        // First legend whose threshold covers the latency, otherwise the last legend
                        val bestLegend = legends.firstOrNull { it.threshold != null && latency <= it.threshold }
                        val dotColor = bestLegend?.color ?: legends.lastOrNull()?.color ?: AppColors.accent()
                        drawCircle(
                            color = dotColor,
                            radius = 0.5f.dp.toPx(),
                            center = Offset(x, y)
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Statistics use the raw list, the same as the bar chart.
        PingStatistics(pingData)
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            legends.forEach {
                LegendItem(text = it.label, color = it.color)
            }
        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF1A1A2E
)
@Composable
private fun PingLineChartPreview() {
    // Uses the same twenty samples as the bar chart preview, so the two chart styles can be
    // compared.
    PingLineChart(
        pingData = listOf(45, 52, 38, 120, 65, 90, 30, 155, 48, 72, 88, 42, 110, 56, 35, 200, 68, 95, 41, 78),
        label = "114.114.114.114"
    )
}

/**
 * Shows min, average and max in three equal-width columns. With four or more samples it adds a
 * second row with the median and the 95th and 99th percentiles. All values are printed with two
 * decimals and an "ms" suffix.
 */
@Composable
fun PingStatistics(pingData: List<Int>) {
    if (pingData.isEmpty()) return
    // The floors only change zero or negative samples. For [45, 52, 38], max and min are simply 52
    // and 38.
    val max = (pingData.maxOrNull() ?: 1).coerceAtLeast(1)
    val min = (pingData.minOrNull() ?: 0).coerceAtLeast(0)
    // Average uses the unclamped values and returns a Double. For [45, 52, 38] it is 45.0.
    val avg = pingData.average()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "最小: %.2fms".format(min.toDouble()),
            modifier = Modifier.weight(1f),
            color = AppColors.secondary(),
            fontSize = 10.sp
        )
        Text(
            text = "平均: %.2fms".format(avg),
            modifier = Modifier.weight(1f),
            color = AppColors.accent(),
            fontSize = 10.sp
        )
        // A maximum above 100 is shown in the danger color, otherwise in the warning color.
        Text(
            text = "最大: %.2fms".format(max.toDouble()),
            modifier = Modifier.weight(1f),
            color = if (max > 100) AppColors.danger() else AppColors.warning(),
            fontSize = 10.sp
        )
    }
    // The percentile row is skipped for fewer than four samples.
    if (pingData.size >= 4) {
        val sorted = pingData.sorted()
        // For an even count the median is the mean of the two middle values. With the preview
        // data, sorted indices 9 and 10 hold 65 and 68, giving 66.5.
        val median = if (sorted.size % 2 == 0)
            (sorted[sorted.size / 2 - 1] + sorted[sorted.size / 2]) / 2.0
        else sorted[sorted.size / 2].toDouble()

        // The index is (n - 1) × p, truncated toward zero. For 20 samples, 19 × 0.95 = 18.05 and
        // 19 × 0.99 = 18.81, so both percentiles read index 18 (155 in the preview data). They
        // only differ for larger lists.
        val p95Index = ((sorted.size - 1) * 0.95).toInt()
        val p99Index = ((sorted.size - 1) * 0.99).toInt()
        val p95 = sorted[p95Index]
        val p99 = sorted[p99Index]
        Spacer(modifier = Modifier.height(2.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = "中位数: %.2fms".format(median),
                    modifier = Modifier.weight(1f),
                    color = AppColors.secondary(),
                    fontSize = 10.sp
                )
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = "95%分位: ",
                        color = AppColors.secondary(),
                        fontSize = 10.sp
                    )
                    // A percentile above 100 is shown in the warning color, otherwise in primary
                    // text. The 99th percentile below follows the same rule.
                    Text(
                        text = "%.2fms".format(p95.toDouble()),
                        color = if (p95 > 100) AppColors.warning() else AppColors.textPrimary(),
                        fontSize = 10.sp
                    )
                }
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    Text(
                        text = "99%分位: ",
                        color = AppColors.secondary(),
                        fontSize = 10.sp
                    )
                    Text(
                        text = "%.2fms".format(p99.toDouble()),
                        color = if (p99 > 100) AppColors.warning() else AppColors.textPrimary(),
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFF1A1A2E
)
private fun PingStatisticsPreview() {
    // Uses the same twenty samples as the chart previews, which is enough to show the percentile
    // row.
    val pingData = listOf(45, 52, 38, 120, 65, 90, 30, 155, 48, 72, 88, 42, 110, 56, 35, 200, 68, 95, 41, 78)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PingStatistics(pingData)
    }
}

/**
 * Lists each hop in the given order. Each row has the hop number in a 20dp circular badge, the IP
 * taking the remaining width, and the latency colored by the hop's status.
 */
@Composable
fun TraceHopDetail(
    traceData: List<TraceHop>,
) {
    if (traceData.isEmpty()) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "路由跳数详情",
            color = AppColors.textPrimary(),
            fontSize = 11.sp
        )

        Spacer(modifier = Modifier.height(8.dp))
        traceData.forEach { hop ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 3.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .background(AppColors.badge(), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "${hop.hop}",
                        color = AppColors.onBadge(),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = hop.ip,
                    modifier = Modifier.weight(1f),
                    color = AppColors.textPrimary(),
                    fontSize = 12.sp
                )
                // "--" is shown as is, with no unit. Any other value gets " ms" appended, so "25"
                // becomes "25 ms".
                val latencyText = if (hop.latency == "--") hop.latency else "${hop.latency} ms"
                // Any status other than these three falls back to primary text.
                val latencyColor = when (hop.status) {
                    DiagnosisItemStatus.SUCCESS -> AppColors.accent()
                    DiagnosisItemStatus.WARNING -> AppColors.warning()
                    DiagnosisItemStatus.ERROR -> AppColors.danger()
                    else -> AppColors.textPrimary()
                }
                Text(
                    text = latencyText,
                    color = latencyColor,
                    fontSize = 12.sp
                )
            }
        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF1A1A2E
)
@Composable
private fun TraceHopDetailPreview() {
    // Covers success, warning and error rows, including a hop whose address is "*" and whose
    // latency is "--".
    TraceHopDetail(
        traceData = listOf(
            TraceHop(1, "192.168.1.1", "2", DiagnosisItemStatus.SUCCESS),
            TraceHop(2, "10.0.0.1", "8", DiagnosisItemStatus.SUCCESS),
            TraceHop(3, "172.16.0.1", "25", DiagnosisItemStatus.WARNING),
            TraceHop(4, "203.119.80.1", "55", DiagnosisItemStatus.SUCCESS),
            TraceHop(5, "*", "--", DiagnosisItemStatus.ERROR),
            TraceHop(6, "8.8.8.8", "42", DiagnosisItemStatus.SUCCESS)
        )
    )
}
