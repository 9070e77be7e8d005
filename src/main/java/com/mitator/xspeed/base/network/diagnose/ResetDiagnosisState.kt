/*
 * Reducer that returns the diagnosis to IDLE with zero progress, no categories, no conclusion and
 * no problems.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import unnamed.DiagnosisUiState

/** 重置诊断进度、分类和结论状态。 */
internal object ResetDiagnosisState : (DiagnosisUiState) -> DiagnosisUiState {
    /**
     * diagnosisKey, selection and Wi-Fi or network fields are left as they are, so unlike
     * StartDiagnosisState a reset does not count as a new run.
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
