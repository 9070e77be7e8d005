/*
 * Builds the acceleration summary screen in Compose: a dark backdrop with a header image, a
 * toolbar, and a lazy list when the collected UI state holds a non-empty summary list. The list
 * has a total-time item first, then one row per summary entry, then a trailing content item.
 * Top-level helpers map an integer mode (0, 1, or any other value) to drawables, text colors and
 * gradient brushes, and map delay values and stability grades to highlight colors.
 * DottedLineBetweenTexts lays out a middle-ellipsized label, a dashed line and a value in one row,
 * and getTotalAccTimeDesc turns a millisecond total into localized hour and minute text.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.settings.R
import com.mitator.xspeed.component.MnaToolbar
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.MnaContext

/**
 * Stacks a large bold value, with a smaller unit bottom-aligned beside it, above a small centered
 * label read from a string resource.
 */
@Composable
fun AccSummaryIndicatorItem(
    modifier: Modifier = Modifier,
    resultValue: String,
    resultValueColor: Color = Color.White,
    resultUnit: String,
    resultUnitColor: Color = Color.White,
    @StringRes labelResId: Int,
    labelColor: Color = Color.White
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        VerticalSpacer(16)
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = resultValue,
                color = resultValueColor,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold
            )
            // With an empty unit string only the value is drawn, so the value stays alone in its
            // row.
            if (!TextUtils.isEmpty(resultUnit)) {
                Text(
                    text = resultUnit,
                    color = resultUnitColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = context.getString(labelResId),
                color = labelColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun AccSummaryScreen(viewModel: AccSummaryViewModel = AccSummaryViewModel()) {
    val context = LocalContext.current
    // The state is collected only while the lifecycle is at least STARTED, and each new state
    // value recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val accSummaryList = uiState.accSummaryList

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0E15))
    ) {
        Image(
            painter = painterResource(id = R.drawable.acc_summary_page_bg),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(367.dp),
        )
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            MnaToolbar(R.string.acc_summary_page_title)
            // A null or empty list leaves only the background, image and toolbar on screen.
            if (accSummaryList != null && accSummaryList.isNotEmpty()) {
                // Both totals are recomputed from the current list on every recomposition of this
                // branch.
                val totalAccTimeDesc = getTotalAccTimeDesc(AccSummaryReportRepository.getTotalAccTime(accSummaryList))
                    val otherAppTotalTrafficSize = AccSummaryReportRepository.getOtherAppTotalTrafficSize(accSummaryList)
                    LazyColumn(
                        modifier = Modifier.padding(horizontal = 16.dp)
                    ) {
                        // TotalAccTimeItem returns a lambda that is invoked at once with the item
                        // scope, so its content becomes the list's first item.
                        item { TotalAccTimeItem(totalAccTimeDesc)(this) }

                        items(accSummaryList) { accSummary ->
                            AccSummaryListItem(accSummary, uiState)
                        }

                        item {
                            // The trailing item gets the context, view model, state, the other-app
                            // traffic total and the list, and is invoked with the item scope like
                            // the first item.
                            AccSummaryItemContent(context, viewModel, uiState, otherAppTotalTrafficSize, accSummaryList).invoke(this)
                        }
                    }
            }

        }
    }
}

@Composable
@Preview
private fun AccSummaryScreenPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF273343))
    ) {
        AccSummaryScreen()
    }
}

@Composable
internal fun DottedLineBetweenTexts(
    leftText: String,
    rightText: String,
    lineColor: Color = Color.Gray,
    lineThickness: Dp = 1.dp,
    dashLength: Float = 10f,
    gapLength: Float = 5f,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Caps the left label at 180dp so the dashed line and the right value always keep some
        // width in the row.
        val maxLeft = 180.dp

        MiddleEllipsisText(
            text = leftText,
            modifier = Modifier.widthIn(max = maxLeft),
            fontSize = 12.sp,
            color = Color.White,
            fontWeight = FontWeight.W500
        )

        // weight(1f) gives the canvas all width the two texts leave, and its height equals the
        // line thickness so the dashes sit centered in the row.
        Canvas(
            modifier = Modifier
                .weight(1f)
                .height(lineThickness)
                .padding(horizontal = 4.dp)
        ) {
            val width = size.width
            val y = size.height / 2
            var startX = 0f

            // Dashes start every dashLength + gapLength pixels and the last is clipped to the
            // canvas edge; with width 32, dash 10 and gap 5 the dashes span 0–10, 15–25 and 30–32.
            while (startX < width) {
                val endX = (startX + dashLength).coerceAtMost(width)
                drawLine(
                    color = lineColor,
                    start = Offset(startX, y),
                    end = Offset(endX, y),
                    strokeWidth = lineThickness.toPx()
                )
                startX += dashLength + gapLength
            }
        }
        // 右侧文本
        Text(
            text = rightText,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400
        )
    }
}

/**
 * 中间省略文本
 */
@Composable
private fun MiddleEllipsisText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp,
    color: Color = Color.White,
    fontWeight: FontWeight? = null
) {
    // Measures candidate strings with the same style as the final Text, so the computed widths
    // match what is drawn.
    val textMeasurer = rememberTextMeasurer()
    val textStyle = TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight
    )

    fun measureTextWidth(text: String): Float {
        return textMeasurer.measure(text, textStyle).size.width.toFloat()
    }

    BoxWithConstraints(modifier = modifier) {
        // Max width is in pixels; with the caller's widthIn(max = 180.dp) it is bounded by that
        // cap or by the row, whichever is smaller.
        val maxWidth = constraints.maxWidth.toFloat()

        // Text that fits is shown unchanged; only overflowing text is shortened.
        val displayText = if (measureTextWidth(text) <= maxWidth) {
            text
        } else {
            val ellipsis = "..."
            val ellipsisWidth = measureTextWidth(ellipsis)
            val availableWidth = maxWidth - ellipsisWidth

            var startChars = text.length
            var endChars = text.length

            // After reserving the ellipsis width, the prefix and the suffix each get half of what
            // remains.
            val halfWidth = availableWidth / 2

            // Finds the longest prefix no wider than halfWidth; with 10px characters and halfWidth
            // 40, the fifth character makes 50 > 40, so startChars is 4.
            for (i in 1..text.length) {
                if (measureTextWidth(text.substring(0, i)) > halfWidth) {
                    startChars = i - 1
                    break
                }
            }

            // Grows the suffix from the end; when the suffix of length text.length - i first
            // exceeds halfWidth, endChars keeps one character fewer, so again 4 in the 10px
            // example.
            for (i in text.length - 1 downTo 0) {
                if (measureTextWidth(text.substring(i)) > halfWidth) {
                    endChars = text.length - i - 1
                    break
                }
            }

            // If either side fits no character, falls back to at least the first character plus
            // the ellipsis, so the result is never only "...".
            if (startChars <= 0 || endChars <= 0) {
                text.take(startChars.coerceAtLeast(1)) + ellipsis
            } else {
                // In the example with maxWidth 100 and a 20px ellipsis, four characters, the
                // ellipsis and four characters give exactly 100px.
                text.take(startChars) + ellipsis + text.takeLast(endChars)
            }
        }

        // Clip, no soft wrap and a single line keep the result on one line even if rounding leaves
        // it a little too wide.
        Text(
            text = displayText,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1
        )
    }
}

/**
 * Modes 0 and 1 have their own backgrounds; any other value, including negative ones, uses the
 * saving-flow background.
 */
@DrawableRes
internal fun getIndicatorBgResId(accMode: Int): Int {
    return when (accMode) {
        0 -> R.drawable.acc_summary_indicator_base_mode_bg
        1 -> R.drawable.acc_summary_indicator_dual_mode_bg
        else -> R.drawable.acc_summary_indicator_saving_flow_mode_bg
    }
}

/**
 * Every mode, known or not, currently yields white.
 */
internal fun getIndicatorTxtColor(accMode: Int): Color {
    return when (accMode) {
        0 -> Color.White
        1 -> Color.White
        else -> Color.White
    }
}

/**
 * Mode text color follows the same three-way split as the backgrounds: 0, 1, then everything else.
 */
internal fun getAccModeTxtColor(accMode: Int): Color {
    return when (accMode) {
        0 -> Color(0xFF333643)
        1 -> Color(0xFFC57600)
        else -> Color(0xFFE9ECFC)
    }
}

/**
 * Delays of 39 or below are green, delays above 110 are red, and 40 through 110 use the caller's
 * color; for example 39 is green, 40 is default and 111 is red.
 */
internal fun getAvgDelayTxtColor(avgDelay: Int, defaultColor: Color): Color {
    return when {
        avgDelay <= 39 -> Color(0xFF23BA41)
        avgDelay > 110 -> Color(0xFFFF4848)
        else -> defaultColor
    }
}

/**
 * Each gradient runs vertically from y 0 to y 1000 pixels, so taller areas show the end color past
 * 1000 with the default clamp tiling.
 */
private fun getModeBgBrush(accMode: Int): Brush {
    return when (accMode) {
        0 -> Brush.linearGradient(colors = listOf(Color(0xFFD6D6D6), Color(0xFFB8B6B6)), start = Offset(0f, 0f), end = Offset(0f, 1000f))
        1 -> Brush.linearGradient(colors = listOf(Color(0xFFF6C863), Color(0xFFFFE8AE)), start = Offset(0f, 0f), end = Offset(0f, 1000f))
        else -> Brush.linearGradient(colors = listOf(Color(0xFF30333F), Color(0xFF61667C)), start = Offset(0f, 0f), end = Offset(0f, 1000f))
    }
}

/**
 * Border gradients use matching first and last colors with a different middle color, so the top
 * and bottom edges match.
 */
private fun getModeBorderBrush(accMode: Int): Brush {
    return when (accMode) {
        0 -> Brush.linearGradient(colors = listOf(Color(0xFFFFFFFF), Color(0xFF9F9999), Color(0xFFFFFFFF)), start = Offset(0f, 0f), end = Offset(0f, 1000f))
        1 -> Brush.linearGradient(colors = listOf(Color(0x99D89D00), Color(0x99AB7C00), Color(0x99D89D00)), start = Offset(0f, 0f), end = Offset(0f, 1000f))
        else -> Brush.linearGradient(colors = listOf(Color(0x99FFFFFF), Color(0x99CCCCCC), Color(0x99FFFFFF)), start = Offset(0f, 0f), end = Offset(0f, 1000f))
    }
}

/**
 * Mode 1 maps to the three-star drawable and the fallback branch to two stars, so the star count
 * does not follow the mode number.
 */
@DrawableRes
internal fun getModeStarResId(accMode: Int): Int {
    return when (accMode) {
        0 -> R.drawable.acc_effect_onestar
        1 -> R.drawable.acc_effect_threestar
        else -> R.drawable.acc_effect_twostar
    }
}

/**
 * Only the exact strings "S" and "SSS" get the gold color; any other grade, including "SS" or
 * lowercase, uses the default.
 */
internal fun getStabilityTxtColor(stabilityDesc: String, defaultColor: Color): Color {
    return if (stabilityDesc == "S" || stabilityDesc == "SSS") {
        Color(0xFFF9D87E)
    } else {
        defaultColor
    }
}

/**
 * Integer division drops seconds: 59,999 ms gives "0" plus the minute label, 5,400,000 ms (90 min)
 * gives 1 hour and 30 minutes, and 7,200,000 ms (120 min) gives 2 hours with no minute part.
 */
internal fun getTotalAccTimeDesc(totalAccTime: Long): String {
    val totalAccTimeMin: Long = totalAccTime / (1000 * 60)
    val hourStr: String = MnaContext.getStringById(R.string.acc_summary_hour)
    val minStr: String = MnaContext.getStringById(R.string.acc_summary_min)
    if (totalAccTimeMin < 60) {
        return "${totalAccTimeMin}${minStr}"
    }
    val hour = totalAccTimeMin / 60
    val min = totalAccTimeMin % 60
    val minLabel = if (min > 0) "${min}${minStr}" else ""
    return "${hour}${hourStr}${minLabel}"
}
