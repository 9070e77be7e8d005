/*
 * Draws a dashed rounded rectangle around the entry's rectangle, with margin on every side. The
 * outline is 16dp wider on each side and 8dp taller at top and bottom.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private class SpotifyAccelerateGuideDottedOutline(
    private val dottedLineColor: Color,
    private val entryLeft: Float,
    private val entryTop: Float,
    private val entryWidth: Float,
    private val entryHeight: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // At density 2 the dashes come out as 16px drawn and 8px skipped, repeating from the
            // start of the path because the phase is zero.
            val dashWidth = 8.dp.toPx()
            val dashGap = 4.dp.toPx()
            val pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(dashWidth, dashGap),
                phase = 0f,
            )

            // Worked at density 2: entryLeft 100, width 200, top 300, height 40 gives left 68,
            // width 264, top 284, height 72.
            val outlineExtraHeightPx = 16.dp.toPx()
            val outlineLeft = entryLeft - 16.dp.toPx()
            // Doubled because the 16dp margin applies to both the left and right sides.
            val outlineWidth = entryWidth + 16.dp.toPx() * 2f
            // Half of the extra height goes above the entry, which keeps the entry centred
            // vertically inside the outline.
            val outlineTop = entryTop - outlineExtraHeightPx / 2f
            val outlineHeight = entryHeight + outlineExtraHeightPx

            drawRoundRect(
                color = dottedLineColor,
                topLeft = Offset(outlineLeft, outlineTop),
                size = Size(outlineWidth, outlineHeight),
                cornerRadius = CornerRadius(8.dp.toPx(), 8.dp.toPx()),
                style = Stroke(
                    width = 1.5.dp.toPx(),
                    pathEffect = pathEffect,
                ),
            )
        }
    }
}
