/*
 * Flips the held flag by reading it with isExpanded and writing back the negation with
 * setExpanded.
 */
package com.mitator.xspeed.base.game.detail.compose

import androidx.compose.runtime.MutableState

internal class ToggleExpandedAction(
    private val state: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        setExpanded(state, !isExpanded(state))
    }
}
