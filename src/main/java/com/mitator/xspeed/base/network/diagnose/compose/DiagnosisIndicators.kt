/*
 * Supplies two small status drawings: a rotating arc for work in progress and a coloured dot for
 * an item's result. Both take their colours from AppColors.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import unnamed.AppColors

@Composable
fun LoadingIndicator(size: Int = 16) {
    val infiniteTransition = rememberInfiniteTransition(label = "loading")
    // The infinite transition moves rotation from 0 to 360 degrees every 1000 ms with linear
    // easing. The spin speed therefore stays constant, and the jump back to 0 matches 360.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing)
        ),
        label = "rotation"
    )
    
    Canvas(
        modifier = Modifier
            .size(size.dp)
            .rotate(rotation)
    ) {
        // The 270-degree arc leaves a 90-degree gap that makes the rotation visible. The stroke is
        // 2dp converted to pixels, so on a 10dp indicator it takes a fifth of the width.
        drawArc(
            color = AppColors.accent(),
            startAngle = 0f,
            sweepAngle = 270f,
            useCenter = false,
            style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
        )
    }
}

@Composable
fun StatusIndicator(status: DiagnosisItemStatus) {
    // This when is used as a value without an else branch, so it must cover every
    // DiagnosisItemStatus, and a new status cannot compile until it gets a colour. PENDING and
    // SKIPPED share the secondary colour.
    val color = when (status) {
        DiagnosisItemStatus.SUCCESS -> AppColors.success()
        DiagnosisItemStatus.WARNING -> AppColors.warning()
        DiagnosisItemStatus.ERROR -> AppColors.error()
        DiagnosisItemStatus.RUNNING -> AppColors.accent()
        DiagnosisItemStatus.PENDING -> AppColors.secondary()
        DiagnosisItemStatus.SKIPPED -> AppColors.secondary()
    }
    
    // Clipping to CircleShape before background turns the 8dp box into a filled dot.
    Box(
        modifier = Modifier
            .size(8.dp)
            .clip(CircleShape)
            .background(color)
    )
}
