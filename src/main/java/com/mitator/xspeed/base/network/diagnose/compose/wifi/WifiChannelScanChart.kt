/*
 * Draws a Compose canvas chart of nearby access points: a dBm grid on the left, one column per
 * entry of channelList, and under each column its channel number and a count of access points on
 * that channel. Each access point becomes a quadratic curve rising from the baseline to its signal
 * level across up to five columns, drawn in its group's txtColor and twice as wide when its BSSID
 * equals currentBssid. Labels collected while drawing the curves are merged per SSID and channel,
 * then moved upward to avoid overlap before they are drawn. The preview feeds four mock groups
 * built through createMockScanResult.
 */
package com.mitator.xspeed.base.network.diagnose.compose.wifi

import android.graphics.Paint
import android.graphics.Typeface
import android.net.wifi.ScanResult
import android.text.TextUtils
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand
import kotlin.math.abs
import unnamed.ScanResultFactory
import unnamed.WifiSsidGroup
import unnamed.WifiChannels.channelOf

/**
 * 实时波形图，展示当前周围有哪些wifi，对wifi进行信道汇总
 */
@Composable
fun WifiChannelScanChart(
    groups: List<WifiSsidGroup>?,
    channelList: List<Int>,
    currentBssid: String? = null,
    modifier: Modifier = Modifier,
) {
    // Signal range mapped onto the plot height by signalToY; levels outside -120 to -20 dBm are
    // clamped to the bottom or top edge.
    val minSignal = -120f
    val maxSignal = -20f
    // 左侧 dBm 轴宽度 dp
    val leftAxisWidthDp = 20.dp
    // 底部信道轴高度 dp
    val bottomAxisHeightDp = 35.dp
    // Pixel gap kept on both sides of the channel columns; it is added before the first column and
    // subtracted twice from the usable width.
    val leftPadding = 16f

    val context = LocalContext.current
    // Read during composition because composition locals cannot be read inside the draw lambda;
    // used there to turn the dp axis sizes into pixels.
    val density = LocalDensity.current

    Box(modifier = modifier) {
        Canvas(Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            val axisLeft = with(density) { leftAxisWidthDp.toPx() }
            val axisBottom = with(density) { bottomAxisHeightDp.toPx() }
            // Baseline of the plot; the area below it, down to h, holds the channel-number and
            // count rows.
            val chartBottom = h - axisBottom
            val channelCount = channelList.size
            val chartInnerWidth = w - axisLeft - leftPadding * 2
            // Example: w = 1000, axisLeft = 60 and 13 channels give an inner width of 908 and a
            // colSpace of about 69.8, so column i starts at 76 + 69.8 * i. With no channels the
            // guard avoids dividing by zero and no column is drawn.
            val colSpace = if (channelCount > 0) chartInnerWidth / channelCount else chartInnerWidth

            // y轴刻度和网格线通用颜色
            var gridColor = android.graphics.Color.parseColor("#B333496A")
            // 3. 左侧Y轴刻度
            val yTickPaint = Paint().apply {
                color = gridColor
                textSize = 28f
                isAntiAlias = true
                textAlign = Paint.Align.RIGHT
            }
            // Eleven ticks from -20 to -120 dBm in steps of 10; the -120 line falls exactly on
            // chartBottom and closes the open tops of the dashed channel boxes.
            for (yVal in listOf(-20, -30, -40, -50, -60, -70, -80, -90, -100, -110, -120)) {
                val y = signalToY(minSignal, maxSignal, chartBottom, yVal)
                drawLine(
                    Color.LightGray, Offset(axisLeft, y), Offset(w, y), 1f
                )
                // Right-aligned 8 px left of the axis; adding a third of the text size to the
                // baseline roughly centres the digits on their grid line.
                drawContext.canvas.nativeCanvas.drawText(
                    yVal.toString(), axisLeft - 8, y + yTickPaint.textSize / 3, yTickPaint
                )
            }

            // 3. 左下角“信道”“干扰数”文字
            val channelLabelY: Float = chartBottom + 38f
            // Second text row of the bottom area; the first row, at chartBottom + 38, holds the
            // channel numbers.
            val ssidCountLabelY: Float = chartBottom + 80f
            val labelTextSize = 24f
            val labelPaint = Paint().apply {
                color = gridColor
                textSize = labelTextSize
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
            }
            drawContext.canvas.nativeCanvas.drawText(
                "信道", axisLeft - 35f, channelLabelY, labelPaint
            )
            drawContext.canvas.nativeCanvas.drawText(
                "干扰数", axisLeft - 35f, ssidCountLabelY, labelPaint
            )

            // 2. X轴灰色外框
            val channelBoxColor = Color.Gray
            // Each dashed box spans one column from the baseline to the bottom edge of the canvas.
            for (ci in 0 until channelCount) {
                val boxLeft = axisLeft + leftPadding + colSpace * ci
                val boxRight = boxLeft + colSpace
                val boxTop = chartBottom
                val boxBottom = chartBottom + axisBottom
                drawDashedRect(boxLeft, boxTop, boxRight, boxBottom, channelBoxColor)
            }

            // 4. 底部信道编号画笔
            val channelTextPaint = Paint().apply {
                color = gridColor
                textSize = 24f
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
            }

            // 3. 底部信道编号
            channelList.forEachIndexed { i, chOriginal ->
                val cx = axisLeft + leftPadding + colSpace * (i + 0.5f)
                // Channel numbers are centred in their column at i + 0.5 column widths.
                drawContext.canvas.nativeCanvas.drawText(
                    chOriginal.toString(),
                    cx,
                    channelLabelY,
                    channelTextPaint
                )
            }

            // ==== 统计每个信道干扰数 ====
            // 干扰：只统计同信道
            val channelInterferenceCount = mutableMapOf<Int, Int>()
            // Seeding each listed channel with zero makes empty channels show 0 and marks which
            // channels are counted.
            channelList.forEach { ch ->
                channelInterferenceCount[ch] = 0
            }

            // 统计每个信道下WiFi数量
            groups?.forEach { group ->
                group.apList.forEach { ap ->
                    val chOriginal = channelOf(ap)
                    // Access points on channels missing from channelList are skipped, so the count
                    // is per access point on exactly that channel, not per SSID, and neighbouring
                    // channels add nothing.
                    if (channelInterferenceCount.containsKey(chOriginal)) {
                        channelInterferenceCount[chOriginal] =
                            channelInterferenceCount[chOriginal]!! + 1
                    }
                }
            }

            // ==== 绘制干扰数到底部第二行 ====
            val interferenceCountTextSize = 24f
            val mainGreen = android.graphics.Color.parseColor("#FFF00038")
            val mainGray = android.graphics.Color.parseColor("#3333496A")
            val interferenceCountPaint = Paint().apply {
                color = mainGreen
                textSize = interferenceCountTextSize
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            val interferenceCountPaintGrey = Paint().apply {
                color = mainGray
                textSize = interferenceCountTextSize
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
            }

            // 绘制干扰数到底部第二行，>0高亮，=0灰色
            channelList.forEachIndexed { i, ch ->
                val cx = axisLeft + leftPadding + colSpace * (i + 0.5f)
                val count = channelInterferenceCount[ch] ?: 0
                // Non-zero counts use the bold highlight paint, zero counts the plain paint.
                val paintToUse = if (count > 0) interferenceCountPaint else interferenceCountPaintGrey
                drawContext.canvas.nativeCanvas.drawText(count.toString(), cx, ssidCountLabelY, paintToUse)
            }

            // 存储所有 SSID + BSSID 下的 AP 标签
            val rawLabels = mutableListOf<SsidLabel>()
            // Per-channel list of peak y values already taken, so access points with nearly equal
            // levels on one channel do not draw their peaks on top of each other.
            val maxYChannel = mutableMapOf<Int, MutableList<Float>>()

            groups?.forEach { group ->
                val batteryThickness = 3f
                group.apList.forEach { ap ->
                    val chOriginal = channelOf(ap)
                    val centerIdx = channelList.indexOf(chOriginal)
                    // An access point whose channel is not in channelList gets no curve and no
                    // label; return@forEach only moves on to the next access point.
                    if (centerIdx == -1) return@forEach

                    val sig = ap.level
                    val lastIdx = channelCount - 1
                    // 左右对称展开，靠边时收窄
                    val spread = minOf(2, centerIdx, lastIdx - centerIdx).coerceAtLeast(0)
                    val left = (centerIdx - spread).coerceAtLeast(0)
                    val right =
                        (centerIdx + spread).coerceAtMost(lastIdx)

                    // x1 is the left edge of the first spanned column and x2 the right edge of the
                    // last, so the span is always symmetric about xPeak.
                    val x1 = axisLeft + leftPadding + colSpace * left
                    val xPeak = axisLeft + leftPadding + colSpace * (centerIdx + 0.5f)
                    val x2 = axisLeft + leftPadding + colSpace * (right + 1)
                    // Both curve ends sit at the -120 dBm level, which is chartBottom.
                    val y1 = signalToY(minSignal, maxSignal, chartBottom, minSignal.toInt())
                    val y2 = signalToY(minSignal, maxSignal, chartBottom, minSignal.toInt())
                    var yPeak = signalToY(minSignal, maxSignal, chartBottom, sig)

                    val existYs = maxYChannel.getOrPut(chOriginal) { mutableListOf() }
                    // Moves the peak down 5 px at a time while it lies within 5 px of a peak
                    // already on this channel, at most 11 times; two -70 dBm access points on one
                    // channel end up 5 px apart.
                    for (attempt in 0..10) {
                        if (existYs.none { abs(it - yPeak) < 5f }) break
                        yPeak += 5f
                    }
                    // Records the final y so later access points on this channel keep clear of it.
                    existYs += yPeak

                    // 创建弯曲状的路径
                    val p1 = Offset(x1, y1)
                    val p2 = Offset(x2, y2)
                    val peak = Offset(xPeak, yPeak)
                    // Fraction of the way from x1 to xPeak; with the symmetric span it is 0.5, and
                    // the clamp keeps the divisor 2(1 - t)t below away from zero.
                    val t = ((xPeak - x1) / (x2 - x1)).coerceIn(0.1f, 0.9f)
                    // Solves the quadratic Bezier B(t) = (1-t)^2 p1 + 2(1-t)t c + t^2 p2 for the
                    // control point c so the curve passes through the peak at t. At t = 0.5 with
                    // equal end heights this gives c.y = 2 * yPeak - y1, twice as far above the
                    // baseline as the peak.
                    val ctrl = Offset(
                        (peak.x - (1 - t) * (1 - t) * p1.x - t * t * p2.x) / (2 * (1 - t) * t),
                        (peak.y - (1 - t) * (1 - t) * p1.y - t * t * p2.y) / (2 * (1 - t) * t)
                    )

                    val safePath = Path().apply {
                        moveTo(p1.x, p1.y)
                        quadraticBezierTo(ctrl.x, ctrl.y, p2.x, p2.y)
                    }

                    // Matched by BSSID, so only the connected access point, not every access point
                    // sharing its SSID, gets the double-width stroke and the bold label.
                    val isCurrentWifi = (currentBssid != null && ap.BSSID == currentBssid)
                    val actualBatteryThickness = if (isCurrentWifi) batteryThickness * 2 else batteryThickness
                    drawPath(
                        path = safePath,
                        color = group.txtColor,
                        style = Stroke(width = actualBatteryThickness),
                    )

                    // 标签原始信息（待合并）
                    val matchedSsid = if (!TextUtils.isEmpty(ap.SSID)) {
                        // Empty or null SSIDs get one fixed placeholder, so all hidden networks on
                        // one channel merge into a single label.
                        ap.SSID
                    } else {
                        "隐藏SSID"
                    }

                    // The label keeps the peak after nudging and the channel, which forms the
                    // second half of the merge key.
                    rawLabels += SsidLabel(
                        matchedSsid,
                        xPeak,
                        yPeak,
                        group.txtColor.toArgb(),
                        chOriginal,
                        isCurrentWifi = isCurrentWifi
                    )
                }
            }

            // ----------- 合并标签逻辑 -----------
            // 合并同一 SSID + 同一信道的标签
            val mergedMap = rawLabels.groupBy { it.text to it.channel }
            // Example: three labels for one SSID on channel 6 become one label reading the SSID
            // followed by (3).
            val mergedLabels = mergedMap.map { (key, values) ->
                val (ssidName, _) = key
                val count = values.size

                // The smallest y is the highest point on screen, so the merged label sits at the
                // tallest curve of its group; groupBy never yields an empty list, so the !! holds.
                val mainLabel = values.minByOrNull { it.yPeak }!!
                // The merged label is emphasised if any of its access points is the connected one.
                val isAnyCurrentWifi = values.any { it.isCurrentWifi }
                val displayText = if (count > 1) "$ssidName($count)" else ssidName
                MergedSsidLabel(
                    displayText,
                    count,
                    mainLabel.xPeak,
                    mainLabel.yPeak,
                    mainLabel.color,
                    isCurrentWifi = isAnyCurrentWifi
                )
            }

            // ----------- 优化标签防遮挡逻辑 -----------
            val labelMinDx = colSpace * 1.5f
            // Two labels conflict when their x values differ by less than 1.5 columns and their
            // baselines by less than 36 px.
            val labelMinDy = 36f
            // Each placed label paired with the text baseline it was finally drawn at.
            val selectedLabels = mutableListOf<Pair<MergedSsidLabel, Float>>() // label -> y1

            // Labels are placed from the highest peak downward, then left to right, so higher
            // peaks keep their spot and lower ones move.
            val sortedLabels = mergedLabels.sortedWith(compareBy({ it.yPeak }, { it.xPeak }))
            val textPaintSmall = Paint().apply {
                textSize = 20f
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
            }
            val textPaintBold = Paint().apply {
                textSize = 28f
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            // Example: two labels at the same x with peaks at 100 and 110 px; the first is drawn
            // at 92, the second starts at 102, conflicts with it and moves to 56.
            sortedLabels.forEach { label ->
                var y1 = label.yPeak - 8f
                // 与已放置标签冲突时移到其上方，直到无冲突或到达顶部
                while (true) {
                    // On each conflict y1 jumps 36 px above the conflicting label and the scan
                    // restarts; y1 only ever decreases, so the loop ends once no conflict is left
                    // or y1 reaches 20 px.
                    var hasConflict = false
                    for ((other, usedY1) in selectedLabels) {
                        if (abs(label.xPeak - other.xPeak) < labelMinDx && abs(y1 - usedY1) < labelMinDy) {
                            y1 = usedY1 - labelMinDy
                            hasConflict = true
                            break
                        }
                    }
                    if (!hasConflict || !(y1 > 20f)) break
                }
                // Labels pushed above 20 px are pinned at 20 px.
                val clippedY1 = y1.coerceAtLeast(20f)
                selectedLabels += label to clippedY1

                val isCurrent = label.isCurrentWifi
                val textPaint = if (isCurrent) textPaintBold else textPaintSmall
                // Both paints are shared by all labels, so the colour is set again before each
                // draw.
                textPaint.color = label.color
                drawContext.canvas.nativeCanvas.drawText(
                    label.text,
                    label.xPeak,
                    clippedY1,
                    textPaint
                )
            }
        }
    }
}

// 绘制顶部开口的虚线框
private fun DrawScope.drawDashedRect(
    left: Float, top: Float, right: Float, bottom: Float,
    color: Color, strokeWidth: Float = 1f, dashLen: Float = 10f, gapLen: Float = 8f
) {
    // Dashes of dashLen px separated by gaps of gapLen px; only the sides and the bottom are
    // drawn, leaving the top open.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLen, gapLen), 0f)
    drawLine(color, Offset(left, top), Offset(left, bottom), strokeWidth, pathEffect = pathEffect)
    drawLine(color, Offset(right, top), Offset(right, bottom), strokeWidth, pathEffect = pathEffect)
    drawLine(color, Offset(left, bottom), Offset(right, bottom), strokeWidth, pathEffect = pathEffect)
}

// 信号强度转y轴
private fun signalToY(
    min: Float, max: Float, h: Float, sig: Int
): Float {
    val clamped = sig.coerceIn(min.toInt(), max.toInt())
    // Linear map where max gives 0 and min gives h. With min -120 and max -20, -45 dBm maps to
    // 0.25 * h, and -130 is clamped to -120 and maps to h.
    return h * (max - clamped) / (max - min)
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun WifiChannelScanChartPreview() {
    // Thirteen channel columns, numbered 1 to 13.
    val channelList = listOf<Int>(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)

    // 2. 定义当前连接的 AP
    val isolatedAps = listOf(
        createMockScanResult(ssid = "MyWiFi", frequency = 2437, level = -45, bssid = "00:11:22:33:44:55")
    )

    // 3. 定义拥挤 SSID 分组（2个AP信号强度为 -65 和 -70）
    val crowdedAps = listOf(
        createMockScanResult(ssid = "Neighbor_WiFi", frequency = 2412, level = -65),
        createMockScanResult(ssid = "Neighbor_WiFi", frequency = 2437, level = -70)
    )

    // 4. 定义另一个 SSID 分组
    val anotherGroupAps = listOf(
        createMockScanResult(ssid = "Office_5G", frequency = 2462, level = -55)
    )

    // 5. 定义无名 SSID
    val unnamedAps = listOf(
        createMockScanResult(ssid = "", frequency = 2427, level = -80)
    )

    // Four groups, one with two access points and one with an empty SSID, exercise the
    // multi-access-point and hidden-name paths.
    val groups = listOf(
        WifiSsidGroup(
            ssid = "MyWiFi",
            frequencyBand = FrequencyBand.BAND_2_4G,
            channelCount = 1,
            apList = isolatedAps,
            txtColor = Color(0x1A4CAF50),
            bgColor = Color(0xFF4CAF50),
        ),
        WifiSsidGroup(
            ssid = "Neighbor_WiFi",
            frequencyBand = FrequencyBand.BAND_2_4G,
            channelCount = 2,
            apList = crowdedAps,
            txtColor = Color(0x1A2196F3),
            bgColor = Color(0xFF2196F3),
        ),
        WifiSsidGroup(
            ssid = "Office_5G",
            frequencyBand = FrequencyBand.BAND_2_4G,
            channelCount = 1,
            apList = anotherGroupAps,
            txtColor = Color(0x1AFF9800),
            bgColor = Color(0xFFFF9800),
        ),
        WifiSsidGroup(
            ssid = "",
            frequencyBand = FrequencyBand.BAND_2_4G,
            channelCount = 1,
            apList = unnamedAps,
            txtColor = Color(0x1A9E9E9E),
            bgColor = Color(0xFF9E9E9E),
        )
    )

    // currentBssid matches the MyWiFi access point, so its curve is drawn thick and its label
    // bold.
    WifiChannelScanChart(
        groups = groups,
        channelList = channelList,
        currentBssid = "00:11:22:33:44:55",
        modifier = Modifier.fillMaxSize().height(300.dp),
    )
}

// Mock创建扫描结果
private fun createMockScanResult(
    ssid: String,
    frequency: Int,
    level: Int,
    bssid: String = ""
): ScanResult {
    // Only SSID, BSSID, frequency and level are set; the chart reads SSID, BSSID and level
    // directly and gets the channel through channelOf.
    return ScanResultFactory.create().apply {
        this.SSID = ssid
        this.BSSID = bssid
        this.frequency = frequency
        this.level = level
    }
}
