/*
 * Reducer that sets selectedGameConfig to the given game ahead of a run; the resulting state
 * matches what SelectedGameState produces.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.DiagnosisUiState
import unnamed.GameDnsConfig

/** 在开始诊断前同步选定游戏到 UI 状态。 */
internal class SelectedGameStartState(
    private val game: GameDnsConfig,
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        return state.copy(
            selectedGameConfig = game
        )
    }
}
