/*
 * Passes each text layout result, together with the held MutableState, on to updateLayoutResult,
 * so a single state object receives every layout the text reports.
 */
package com.mitator.xspeed.base.game.detail.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

internal class TextLayoutStateCallback(
    private val state: MutableState<TextLayoutResult?>
) : (TextLayoutResult) -> Unit {
    override fun invoke(layoutResult: TextLayoutResult) {
        updateLayoutResult(state, layoutResult)
    }
}
