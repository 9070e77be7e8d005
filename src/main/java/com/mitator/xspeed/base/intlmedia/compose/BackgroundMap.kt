package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * 加速按钮后方的底图：以按钮为中心的光晕和经纬线圈。
 */
@Composable
fun BackgroundMap(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.fillMaxSize()) {
        // The button sits 30dp below the top of this box and is 160dp tall, so its centre is at
        // 110dp; the glow and rings are centred there.
        val center = Offset(size.width / 2f, 110.dp.toPx())
        val radius = size.width / 2f
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(Color(0x40693EFE), Color(0x00693EFE)),
                center = center,
                radius = radius
            ),
            radius = radius,
            center = center
        )
        // Concentric latitude-like rings, fading outwards.
        for (i in 1..3) {
            drawCircle(
                color = Color(0xFF59637B).copy(alpha = 0.25f / i),
                radius = 80.dp.toPx() + i * 24.dp.toPx(),
                center = center,
                style = Stroke(width = 1.dp.toPx())
            )
        }
    }
}
