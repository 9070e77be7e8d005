/*
 * Reducer recording the user-chosen game config; every other field of the state is kept as it is.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.DiagnosisUiState
import unnamed.GameDnsConfig

/** 记录用户选择的游戏配置。 */
internal class SelectedGameState(
    private val game: GameDnsConfig,
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState { return state.copy(selectedGameConfig = game) }
}
