/*
 * Stores each text layout result in the shared state so composition can read the latest measured
 * layout.
 */
package com.mitator.xspeed.base.game.detail.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

private class GameDetailTextLayoutCallback(
    private val state: MutableState<TextLayoutResult?>
) : Function1<TextLayoutResult, Unit> {
    override fun invoke(layoutResult: TextLayoutResult) {
        state.value = layoutResult
    }
}
