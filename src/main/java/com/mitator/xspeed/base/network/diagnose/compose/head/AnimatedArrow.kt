/*
 * Draws three small right-pointing chevrons centred in a 24×12 dp box, colouring them from two
 * flags. When inactive, every chevron uses the inactive colour. When active but not animating, all
 * share the active colour at 0.8 alpha. When active and animating, an endless 1200 ms linear
 * progress picks one bright chevron and a dimmer one behind it, so brightness sweeps left to
 * right.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import unnamed.AppColors

/**
 * 向右的箭头动画 - 水流效果
 */
@Composable
fun AnimatedArrow(isActive: Boolean, isAnimating: Boolean) {
    // The transition keeps running whatever the flags are, but its progress is read only in the
    // animating branch.
    val infiniteTransition = rememberInfiniteTransition(label = "arrow")
    val animationProgress by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing)),
        label = "arrowProgress"
    )

    val activeColor = AppColors.ActiveColor
    val inactiveColor = AppColors.InactiveColor
    val chevronCount = 3

    Box(
        modifier = Modifier.width(24.dp).height(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val width = size.width
            val height = size.height
            val centerY = height / 2f
            val chevronHeight = 2.5.dp.toPx()
            val chevronWidth = 3.dp.toPx()
            val strokeWidth = 1.dp.toPx() // 1dp 极细
            val gapBetween = 2.dp.toPx()

            // 计算总宽度并居中
            val totalInternalWidth = chevronCount * chevronWidth + (chevronCount - 1) * gapBetween
            // With 3 dp chevrons and 2 dp gaps, the row is 3·3 + 2·2 = 13 dp wide, so in the 24 dp
            // box startX is 5.5 dp.
            val startX = (width - totalInternalWidth) / 2f

            for (i in 0 until chevronCount) {
                val x = startX + i * (chevronWidth + gapBetween)

                // 峰流算法：根据 animationProgress 让某个箭头更亮，前一个次亮
                val color = if (!isActive) {
                    inactiveColor
                } else if (isAnimating) {
                    // Progress stays below 1, so index ranges over 0 to 3. For example, 0.6 × 4 =
                    // 2.4 gives index 2: chevron 2 is full, chevron 1 is half and chevron 0 is a
                    // quarter. Index 3 is past the last chevron, which leaves only chevron 2 at
                    // half before the sweep restarts.
                    val index = (animationProgress * (chevronCount + 1)).toInt()
                    val alpha = when (i) {
                        index -> 1.0f
                        index - 1 -> 0.5f
                        else -> 0.25f
                    }
                    activeColor.copy(alpha = alpha)
                } else activeColor.copy(alpha = 0.8f)

                val path = Path().apply {
                    // The path stays open, so the stroke shows only the two slanted sides, meeting
                    // at the tip on the centre line.
                    moveTo(x, centerY - chevronHeight)
                    lineTo(x + chevronWidth, centerY)
                    lineTo(x, centerY + chevronHeight)
                }

                drawPath(
                    path = path,
                    color = color,
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
        }
    }
}
