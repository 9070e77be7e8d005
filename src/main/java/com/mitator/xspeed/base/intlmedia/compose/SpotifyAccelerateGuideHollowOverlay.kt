/*
 * Dims the whole screen with a translucent black layer but leaves a rounded hole over the entry.
 * The hole is widened by the horizontal padding on both sides. Its top and bottom match the entry
 * exactly.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private class SpotifyAccelerateGuideHollowOverlay(
    private val hollowPaddingHorizontal: Dp,
    private val screenWidth: Float,
    private val screenHeight: Float,
    private val entryLeft: Float,
    private val entryTop: Float,
    private val entryWidth: Float,
    private val entryHeight: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val hollowPaddingHorizontalPx = hollowPaddingHorizontal.toPx()
            // Full-screen rect minus the rounded entry rect (even-odd fill) leaves a hole over the entry
            val hollowPath = Path().apply {
                // The screen rectangle starts at the origin, so the entry coordinates must be in
                // the same screen space for the hole to line up.
                addRect(
                    Rect(
                        left = 0f,
                        top = 0f,
                        right = screenWidth,
                        bottom = screenHeight,
                    ),
                )
                // Example with a padding of 8dp at density 2, so 16px: entryLeft 100 and width 200
                // give a hole from x 84 to x 316. Any part of this rect outside the screen rect
                // lies inside only one shape, so even-odd fills it rather than cutting it out.
                addRoundRect(
                    RoundRect(
                        left = entryLeft - hollowPaddingHorizontalPx,
                        top = entryTop,
                        right = entryLeft + entryWidth + hollowPaddingHorizontalPx,
                        bottom = entryTop + entryHeight,
                        cornerRadius = CornerRadius(6.dp.toPx(), 6.dp.toPx()),
                    ),
                )
                // Points covered by both shapes are inside two boundaries, and even-odd leaves
                // those unfilled. A non-zero fill would paint the hole as well.
                fillType = PathFillType.EvenOdd
            }
            drawPath(
                path = hollowPath,
                color = Color(0x99000000),
            )
        }
    }
}
