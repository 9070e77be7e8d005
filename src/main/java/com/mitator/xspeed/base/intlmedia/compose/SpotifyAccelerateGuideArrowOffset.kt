/*
 * Computes where the guide arrow sits, in whole pixels, from the entry's position and a horizontal
 * inset.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

private class SpotifyAccelerateGuideArrowOffset(
    private val entryX: Float,
    private val insetDp: Dp,
    private val entryY: Float,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = with(density) {
        // The inset is converted to pixels and then truncated, so at density 2 an entryX of 200
        // and a 12dp inset give an x of 176.
        IntOffset((entryX - insetDp.toPx()).toInt(), entryY.toInt())
    }
}
