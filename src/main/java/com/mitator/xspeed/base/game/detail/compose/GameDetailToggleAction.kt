/*
 * Flips the shared Boolean state each time it is invoked.
 */
package com.mitator.xspeed.base.game.detail.compose

import androidx.compose.runtime.MutableState

private class GameDetailToggleAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
