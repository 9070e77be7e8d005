/*
 * Draws a semicircular score gauge and a label/score row, coloring both by the same score bands
 * from getScoreColor. StabilityScoreGauge keeps a target value in state and lets
 * animateFloatAsState move toward it. The animated value drives the arc sweep, the end dot and the
 * number shown. The color comes from the raw score, so it changes at once while the arc is still
 * moving.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.sin
import unnamed.AppColors

/**
 * Places the label at the left and the score with the suffix 分 at the right, coloured by the same
 * bands as the gauge.
 */
@Composable
fun ScoreDetailRow(label: String, score: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = AppColors.colors.text(),
            fontSize = 14.sp
        )
        Text(
            text = "${score}分",
            color = getScoreColor(score),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Clicks are only enabled when onClick is non-null; without it, the gauge handles no touches.
 */
@Composable
fun StabilityScoreGauge(
    score: Int,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null
) {
    // 从 0 开始，score 变化时动画过渡到新值
    var targetScore by remember { mutableStateOf(0f) }

    // Takes one second to reach each new target, starting from the current animated value.
    val animatedScore by animateFloatAsState(
        targetValue = targetScore,
        animationSpec = tween(1000),
        label = "scoreAnimation"
    )

    // Keyed on score, this runs on first composition and whenever score changes. Because
    // targetScore starts at 0, the gauge always sweeps up from zero when first shown.
    LaunchedEffect(score) {
        targetScore = score.toFloat()
    }

    val scoreColor = getScoreColor(score)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null, onClick = { onClick?.invoke() })
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 计分盘
        Box(
            modifier = Modifier.size(200.dp, 140.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            Canvas(modifier = Modifier.size(200.dp, 140.dp)) {
                // For the 200×140dp canvas: the stroke is 16dp, radius 100dp and arcRadius 92dp.
                // The centre is (100dp, 100dp), which matches the 184dp oval inset by half a
                // stroke. So the dot sits exactly on the arc's midline.
                val strokeWidth = 16.dp.toPx()
                val radius = size.width / 2
                val arcRadius = radius - strokeWidth / 2
                val center = Offset(radius, strokeWidth / 2 + arcRadius)

                // 背景弧
                drawArc(
                    color = Color.White.copy(alpha = 0.1f),
                    startAngle = 180f,
                    sweepAngle = 180f,
                    useCenter = false,
                    topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                    size = Size(size.width - strokeWidth, size.width - strokeWidth),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                )

                // 进度弧
                val sweepAngle = animatedScore / 100f * 180f
                // Angles run clockwise from the left end (180°) over the top. A score of 50 sweeps
                // 90° and ends straight up.
                drawArc(
                    color = scoreColor,
                    startAngle = 180f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                    size = Size(size.width - strokeWidth, size.width - strokeWidth),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                )

                // 进度点
                val pointAngle = Math.toRadians((180 + sweepAngle).toDouble())
                // Example: score 75 gives a 135° sweep, so the point angle is 315°. That puts the
                // dot at about (165dp, 35dp), in the upper right.
                val pointX = center.x + arcRadius * cos(pointAngle).toFloat()
                val pointY = center.y + arcRadius * sin(pointAngle).toFloat()
                drawCircle(
                    color = Color.White,
                    radius = 6.dp.toPx(),
                    center = Offset(pointX, pointY)
                )
            }

            // 分数数字
            Column(
                modifier = Modifier.padding(bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // toInt truncates during the animation, so 74.6 shows as 74.
                Text(
                    text = "${animatedScore.toInt()}",
                    color = scoreColor,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold
                )
                // The subtitle appears under the number only when one is given.
                subtitle?.let {
                    Text(
                        text = it,
                        color = AppColors.colors.subText(),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/**
 * Scores of 80 and above are green, 60 to 79 are amber, and anything lower, including negatives,
 * is orange.
 */
private fun getScoreColor(score: Int): Color {
    return when {
        score >= 80 -> Color(0xFF00C853)  // 绿色
        score >= 60 -> Color(0xFFFFB300)  // 黄色
        else -> Color(0xFFFF3D00)         // 橙色
    }
}
