/*
 * Reducer that clears diagnosis progress back to IDLE, with zero progress, empty categories and
 * problems, and a null conclusion.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import unnamed.DiagnosisUiState

/** 重置游戏选择流程的诊断中间状态。 */
internal object ResetGameSelectionState : (DiagnosisUiState) -> DiagnosisUiState {
    /**
     * The body matches ResetDiagnosisState field for field; selectedGameConfig is not touched, so
     * the chosen game survives this reset.
     */
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState { return state.copy(
            diagnosisState = DiagnosisState.IDLE,
            progress = 0f,
            categories = emptyList(),
            conclusion = null,
            problems = emptyList()
        )
    }
}
