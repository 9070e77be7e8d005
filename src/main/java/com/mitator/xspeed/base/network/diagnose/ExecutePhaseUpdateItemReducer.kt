package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.compose.updateItemInCategory
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import unnamed.DiagnosisUiState
import unnamed.DiagnosisItemResult

/**
 * 更新阶段项状态的 Reducer
 * 
 * @param phase 当前执行的阶段
 * @param result 项诊断结果
 */
class ExecutePhaseUpdateItemReducer(
    private val phase: DiagnosisPhase,
    private val result: DiagnosisItemResult
) : (DiagnosisUiState) -> DiagnosisUiState {
    /**
     * Replaces the item at result.index in this phase's category; dispatched only once the
     * collector has already added that index.
     */
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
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
