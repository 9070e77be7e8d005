/*
 * Draws one circular diagnosis step: a 42dp ring holding a 24dp icon, with background, border and
 * icon tint chosen from the step's status. When pulsing is true, a shared infinite alpha animation
 * overrides the alpha of all three colours so the node breathes. The preview stacks three nodes to
 * show the idle, running and finished looks.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.component.VerticalSpacer
import unnamed.AppColors

@Composable
fun DiagnosisNode(
    @DrawableRes iconRes: Int,
    status: DiagnosisItemStatus,
    pulsing: Boolean,
) {
    // Statuses not named here, such as PENDING in the preview, get a fixed dark fill instead of a
    // translucent status tint. RUNNING is slightly fainter (0.1) than the finished states (0.15).
    val backgroundColor = when (status) {
        DiagnosisItemStatus.SUCCESS -> AppColors.primaryColor().copy(alpha = 0.15f)
        DiagnosisItemStatus.RUNNING -> AppColors.primaryColor().copy(alpha = 0.1f)
        DiagnosisItemStatus.ERROR -> AppColors.errorColor().copy(alpha = 0.15f)
        DiagnosisItemStatus.WARNING -> AppColors.warningColor().copy(alpha = 0.15f)
        else -> Color(0xFF141D26)
    }
    // The border uses the same colour family as the fill but is more opaque (0.4–0.5), so the ring
    // stays visible over the faint background.
    val borderColor = when (status) {
        DiagnosisItemStatus.SUCCESS -> AppColors.primaryColor().copy(alpha = 0.5f)
        DiagnosisItemStatus.RUNNING -> AppColors.primaryColor().copy(alpha = 0.4f)
        DiagnosisItemStatus.ERROR -> AppColors.errorColor().copy(alpha = 0.5f)
        DiagnosisItemStatus.WARNING -> AppColors.warningColor().copy(alpha = 0.5f)
        else -> Color(0xFF2A3A4A)
    }
    // The icon tint keeps full opacity so the glyph is the strongest element. Unlisted statuses
    // fall back to the pending colour.
    val iconColor = when (status) {
        DiagnosisItemStatus.SUCCESS -> AppColors.primaryColor()
        DiagnosisItemStatus.RUNNING -> AppColors.primaryColor()
        DiagnosisItemStatus.ERROR -> AppColors.errorColor()
        DiagnosisItemStatus.WARNING -> AppColors.warningColor()
        else -> AppColors.pendingColor()
    }

    // 呼吸动画：pulsing 时透明度 0.3→0.8 循环
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // The transition is created whether or not pulsing is set, and only read when pulsing is true.
    // Each leg lasts 800 ms, so a full 0.3→0.8→0.3 cycle takes 1.6 s.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseAlpha"
    )

    // copy(alpha = …) replaces the status alpha rather than scaling it. While pulsing, the fill
    // alpha becomes alpha × 0.3, so it swings from 0.09 to 0.24. The border is drawn before the
    // clip, and requiredSize keeps 42dp even under tighter parent constraints.
    Box(
        modifier = Modifier
            .requiredSize(42.dp)
            .border(
                width = 1.dp,
                color = if (pulsing) borderColor.copy(alpha = alpha) else borderColor,
                shape = CircleShape
            )
            .clip(CircleShape)
            .background(if (pulsing) backgroundColor.copy(alpha = alpha * 0.3f) else backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The icon has a null content description, so accessibility services skip it.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (pulsing) iconColor.copy(alpha = alpha) else iconColor
        )
    }
}
/**
 * The preview shows three states in a column, with only the RUNNING node pulsing.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF1E1E1E)
fun DiagnosisNodePreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1E1E1E)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DiagnosisNode(android.R.drawable.ic_menu_help, DiagnosisItemStatus.PENDING, pulsing = false)
            VerticalSpacer(16)
            DiagnosisNode(android.R.drawable.ic_menu_help, DiagnosisItemStatus.RUNNING, pulsing = true)
            VerticalSpacer(16)
            DiagnosisNode(android.R.drawable.ic_menu_help, DiagnosisItemStatus.SUCCESS, pulsing = false)
        }
    }
}
