package com.mitator.xspeed.base.game.detail.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

// The description block's remembered state: whether it is expanded, and its last text layout
// (read to tell whether the text overflows its collapsed lines).

/** Stores the latest layout of the description text. */
internal fun updateLayoutResult(state: MutableState<TextLayoutResult?>, layoutResult: TextLayoutResult) {
    state.value = layoutResult
}

/** Whether the description is shown in full. */
internal fun isExpanded(state: MutableState<Boolean>): Boolean = state.value

/** Shows the description in full (true) or collapsed (false). */
internal fun setExpanded(state: MutableState<Boolean>, expanded: Boolean) {
    state.value = expanded
}
