/*
 * UI state for the mode picker; it starts hidden with GAME_GLOBAL until the manager's flow
 * supplies the real selection.
 */
package com.mitator.xspeed.base.tab.acc.xriver.mode

import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import unnamed.UiState

data class AccelerateModeState(
    val selectedMode: AccelerateMode,
    val isShow: Boolean
    ): UiState {
    companion object {
        fun defaultState() = AccelerateModeState(
            selectedMode = AccelerateMode.GAME_GLOBAL,
            isShow = false
        )
    }
}
