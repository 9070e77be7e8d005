/*
 * Places the guide icon above the entry. It returns a fixed x of 0 and a y in whole pixels.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

private class SpotifyAccelerateGuideIconOffset(
    private val entryTop: Float,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = with(density) {
        val iconHeightPx = 16.dp.toPx()
        // The top of the icon is 38dp above entryTop. At density 2, an entryTop of 400 gives 400 -
        // 16 - 20 - 40 = 324. A small entryTop gives a negative offset.
        val iconTopPx = entryTop - (iconHeightPx / 2f) - 10.dp.toPx() - 20.dp.toPx()
        IntOffset(0, iconTopPx.toInt())
    }
}
