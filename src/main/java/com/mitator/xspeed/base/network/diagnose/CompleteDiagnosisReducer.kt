/*
 * Marks the diagnosis as completed and stores the conclusion given at construction in the UI
 * state.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import unnamed.DiagnosisUiState
import unnamed.DiagnosisConclusion

/**
 * 完成诊断 Reducer
 * 
 * @param conclusion 诊断结论
 */
class CompleteDiagnosisReducer(
    private val conclusion: DiagnosisConclusion
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Progress, categories and the current phase are kept; only the state and the conclusion
        // change.
        return state.copy(
            diagnosisState = DiagnosisState.COMPLETED,
            conclusion = conclusion
        )
    }
}
