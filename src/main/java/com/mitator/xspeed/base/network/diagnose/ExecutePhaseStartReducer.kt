/*
 * Starts a diagnosis phase by making it the current phase and marking its entry in the categories
 * list as RUNNING.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.compose.updateCategoryStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import unnamed.DiagnosisUiState

/**
 * 执行诊断阶段开始时的状态更新 Reducer
 * 
 * @param phase 当前执行的诊断阶段
 */
class ExecutePhaseStartReducer(
    private val phase: DiagnosisPhase
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // The status change is left to updateCategoryStatus. The phase's items arrive later
        // through ExecutePhaseCollector as results come in.
        return state.copy(
            currentPhase = phase,
            categories = updateCategoryStatus(
                state.categories,
                phase,
                DiagnosisItemStatus.RUNNING
            )
        )
    }
}
