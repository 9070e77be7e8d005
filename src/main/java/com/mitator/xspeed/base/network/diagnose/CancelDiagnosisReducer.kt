/*
 * Resets the diagnosis UI state to its idle starting point when a run is cancelled, as a singleton
 * state-to-state function.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.compose.getInitialCategories
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import unnamed.DiagnosisUiState

/**
 * 取消诊断 Reducer
 */
object CancelDiagnosisReducer : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Only these four fields are reset; conclusion, currentPhase and the ping results carry
        // over unchanged.
        return state.copy(
            diagnosisState = DiagnosisState.IDLE,
            progress = 0f,
            categories = getInitialCategories(),
            networkInfoCategory = null
        )
    }
}
