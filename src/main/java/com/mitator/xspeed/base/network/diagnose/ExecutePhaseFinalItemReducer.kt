/*
 * Writes an item's finished result into its existing row in the phase's category, through
 * updateItemInCategory.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.compose.updateItemInCategory
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import unnamed.DiagnosisUiState
import unnamed.DiagnosisItemResult

/**
 * 更新阶段最终项状态的 Reducer
 * 
 * @param phase 当前执行的阶段
 * @param result 项诊断结果
 */
class ExecutePhaseFinalItemReducer(
    private val phase: DiagnosisPhase,
    private val result: DiagnosisItemResult
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // This targets the row by result.index, unlike the add reducer. The collector dispatches
        // it for non-running results and reports one unit of progress alongside.
        return state.copy(
            categories = updateItemInCategory(
                state.categories,
                phase,
                result.index,
                result.item
            )
        )
    }
}
