/*
 * Appends a newly started item to the category of the given phase, leaving the list change to
 * addItemToCategory.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.compose.addItemToCategory
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import unnamed.DiagnosisUiState
import unnamed.DiagnosisItemResult

/**
 * 添加阶段项的 Reducer
 * 
 * @param phase 当前执行的阶段
 * @param result 项诊断结果
 */
class ExecutePhaseAddItemReducer(
    private val phase: DiagnosisPhase,
    private val result: DiagnosisItemResult
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Only result.item is passed and result.index is not. ExecutePhaseCollector dispatches
        // this reducer the first time it sees an index.
        return state.copy(
            categories = addItemToCategory(
                state.categories,
                phase,
                result.item
            )
        )
    }
}
