/*
 * Immutable screen state for game details. createInitial gives an empty appId, no details and both
 * flags false, and the view model changes it only through copy.
 */
package com.mitator.xspeed.base.game.detail.viewmodel

import com.mitator.xspeed.base.game.detail.entity.GameDetailInfo
import unnamed.UiState

data class GameDetailState(
    val appId: String,
    val gameDetailInfo: GameDetailInfo?,
    val isLoading: Boolean,
    val isAcc: Boolean
) : UiState {
    companion object {
        fun createInitial(): GameDetailState {
            return GameDetailState("", null, false,false)
        }
    }
}
