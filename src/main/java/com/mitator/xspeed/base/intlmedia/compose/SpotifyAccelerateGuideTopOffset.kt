/*
 * Places the guide bubble 10dp below the bottom edge of the entry, with a fixed x of 0.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

private class SpotifyAccelerateGuideTopOffset(
    private val entryTop: Float,
    private val entryHeight: Float,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // At density 2, an entry with top 300 and height 40 gives 300 + 40 + 20 = 360. The result
        // is truncated to an integer.
        val bubbleTopPx = entryTop + entryHeight + with(density) { 10.dp.toPx() }
        return IntOffset(0, bubbleTopPx.toInt())
    }
}
