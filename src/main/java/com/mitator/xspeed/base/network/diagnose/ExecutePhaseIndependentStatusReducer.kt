/*
 * Derives the network info category's overall status from its items and writes it back.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import unnamed.DiagnosisUiState

/**
 * 更新阶段最终状态的 Reducer
 */
object ExecutePhaseIndependentStatusReducer : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // If the category is missing, the state is returned unchanged.
        val category = state.networkInfoCategory ?: return state
        
        // 计算最终状态
        val finalStatus = when {
            // ERROR outranks WARNING. Anything else, including pending items or an empty list,
            // yields SUCCESS; for example, SUCCESS, WARNING and ERROR together give ERROR.
            category.items.any { it.status == DiagnosisItemStatus.ERROR } -> DiagnosisItemStatus.ERROR
            category.items.any { it.status == DiagnosisItemStatus.WARNING } -> DiagnosisItemStatus.WARNING
            else -> DiagnosisItemStatus.SUCCESS
        }
        
        return state.copy(
            networkInfoCategory = category.copy(status = finalStatus)
        )
    }
}
