/*
 * Tap handler that drops the tap position and just calls the stored callback.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.ui.geometry.Offset

private class AccelerateButtonTapAction(
    private val onTap: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onTap()
    }
}
