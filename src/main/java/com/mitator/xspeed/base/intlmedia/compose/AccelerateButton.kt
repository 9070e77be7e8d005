/*
 * Draws the round accelerate button: an outer circle with a progress arc, an inner circle filled
 * with an angled gradient, and an icon with a status label. The status picks the sweep, colours,
 * icon and label, while pressed is remembered state that shrinks the button to 95% while set. Taps
 * go through detectTapGestures, which hands presses to accelerateButtonPress and taps to onClick.
 * angledGradient turns the style's angle into gradient endpoints, and setAccelerateButtonPressed
 * writes the pressed flag.
 */
package com.mitator.xspeed.base.intlmedia.compose

import com.mitator.xspeed.base.intlmedia.R
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus
import kotlin.math.cos
import kotlin.math.sin

/**
 * 中心加速按钮
 * 外圈显示进度（CONNECTING 时按 progress，CONNECTED 时满圈），内圈渐变按钮显示图标和状态文字。
 */
@Composable
fun AccelerateButton(
    accelerateStatus: AccelerateStatus,
    progress: Float,
    isRegionSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: AccelerateButtonStyle = AccelerateButtonStyle.preset()
) {
    val pressed = remember { mutableStateOf(false) }
    // Only CONNECTED picks the connected colours and icon; CONNECTING keeps the idle look and
    // differs only by its progress arc.
    val connected = accelerateStatus == AccelerateStatus.CONNECTED
    val gradientColors = if (connected) style.connectedGradientColors else style.idleGradientColors
    val textColor = if (connected) style.connectedTextColor else style.idleTextColor
    // scale comes before clip and the content, so the whole button, ring included, shrinks by 5%
    // about its centre while pressed.
    Box(
        modifier = modifier
            .size(style.buttonSize)
            .scale(if (pressed.value) 0.95f else 1f)
            .clip(CircleShape)
            .background(style.outerBorderColor, CircleShape)
            .pointerInput(onClick) {
                // pointerInput is keyed on onClick, so a new onClick restarts gesture detection
                // and onTap never calls an old lambda.
                detectTapGestures(
                    onPress = { offset -> accelerateButtonPress(this, offset, pressed) },
                    onTap = { onClick() }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        // 进度环
        val sweep = when (accelerateStatus) {
            // The when has no else branch, so a new status value will not compile until it gets a
            // sweep here and a label below.
            AccelerateStatus.IDLE -> 0f
            // progress is clamped before scaling: 0.25 gives 90 degrees, 1.4 gives a full 360, and
            // a negative value gives 0.
            AccelerateStatus.CONNECTING -> progress.coerceIn(0f, 1f) * 360f
            AccelerateStatus.CONNECTED -> 360f
        }
        val ringColor = if (connected) style.connectedProgressColor else style.progressColor
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The ring is a quarter of the size gap thick: a 200 dp button with a 160 dp inner
            // circle leaves 20 dp per side and a 10 dp stroke.
            val strokeWidth = (style.buttonSize - style.innerButtonSize).toPx() / 4f
            // Nothing is drawn at zero sweep, which covers IDLE and a CONNECTING progress of 0 or
            // below.
            if (sweep > 0f) {
                // The arc rect is inset by one stroke width and the stroke is centred on it, so in
                // that example the ring spans 5 to 15 dp from the edge, clear of the inner circle;
                // -90 starts it at the top and it sweeps clockwise.
                drawArc(
                    color = ringColor,
                    startAngle = -90f,
                    sweepAngle = sweep,
                    useCenter = false,
                    topLeft = Offset(strokeWidth, strokeWidth),
                    size = androidx.compose.ui.geometry.Size(
                        size.width - strokeWidth * 2f,
                        size.height - strokeWidth * 2f
                    ),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                )
            }
        }
        // 内圈按钮，渐变方向由 gradientAngle 决定
        Box(
            modifier = Modifier
                .size(style.innerButtonSize)
                .clip(CircleShape)
                .drawBehind { drawCircle(brush = angledGradient(gradientColors, style.gradientAngle, size.width)) }
                .border(1.dp, style.innerBorderColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(if (connected) style.connectedIcon else style.idleIcon),
                    contentDescription = "",
                    modifier = Modifier.size(40.dp)
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(
                        when (accelerateStatus) {
                            AccelerateStatus.IDLE -> R.string.acc_game_button_start
                            AccelerateStatus.CONNECTING -> R.string.acc_game_button_running
                            AccelerateStatus.CONNECTED -> R.string.acc_game_button_stop
                        }
                    ),
                    color = textColor,
                    fontSize = style.statusTextSize,
                    fontWeight = FontWeight.Bold
                )
                // With no region chosen a tap opens the region sheet; the hint says so.
                if (!isRegionSelected && accelerateStatus == AccelerateStatus.IDLE) {
                    Text(
                        text = stringResource(R.string.plz_choose_line),
                        color = textColor.copy(alpha = 0.7f),
                        fontSize = style.durationTextSize
                    )
                }
            }
        }
    }
}

/**
 * A linear gradient across a square of sizePx, running at angle degrees (0 = left to right,
 * 90 = bottom to top).
 */
private fun angledGradient(colors: List<androidx.compose.ui.graphics.Color>, angle: Float, sizePx: Float): Brush {
    // The endpoints sit opposite each other on a circle of radius half around the centre; the y
    // term is added at the start and subtracted at the end because screen y grows downward.
    val rad = Math.toRadians(angle.toDouble())
    val half = sizePx / 2f
    val dx = (cos(rad) * half).toFloat()
    val dy = (sin(rad) * half).toFloat()
    // With sizePx 100 and angle 45, dx and dy are about 35.4, so the gradient runs from (14.6,
    // 85.4) at lower left to (85.4, 14.6) at upper right.
    return Brush.linearGradient(
        colors = colors,
        start = Offset(half - dx, half + dy),
        end = Offset(half + dx, half - dy)
    )
}

/**
 * Writes the pressed flag the button reads to scale itself while held.
 */
internal fun setAccelerateButtonPressed(state: MutableState<Boolean>, value: Boolean) {
    // Writing the MutableState recomposes whatever reads it, such as the scale in
    // AccelerateButton.
    state.value = value
}
