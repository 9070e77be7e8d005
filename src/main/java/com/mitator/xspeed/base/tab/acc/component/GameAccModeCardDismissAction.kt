/*
 * Dismiss handler for a game acc mode card: hides the card, then runs the optional callback.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.MutableState

internal class GameAccModeCardDismissAction(
    private val callback: (() -> Unit)?,
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The card hides first, and still hides when callback is null.
        visibleState.value = false
        callback?.invoke()
    }
}
