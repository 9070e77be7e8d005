/*
 * Sets the overall status of the given phase's category once its items are done. The status rule
 * itself lives in updateCategoryFinalStatus.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.compose.updateCategoryFinalStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import unnamed.DiagnosisUiState

/**
 * 更新阶段最终状态的 Reducer
 * 
 * @param phase 当前执行的阶段
 */
class ExecutePhaseFinalStatusReducer(
    private val phase: DiagnosisPhase
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Only categories change; currentPhase and progress stay as they are.
        return state.copy(
            categories = updateCategoryFinalStatus(
                state.categories,
                phase
            )
        )
    }
}
