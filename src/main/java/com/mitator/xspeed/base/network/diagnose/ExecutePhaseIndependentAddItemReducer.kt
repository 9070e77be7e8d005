/*
 * Appends a started item to the separate network info category, which is kept outside the phase
 * categories list.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.DiagnosisUiState
import unnamed.DiagnosisItemResult

/**
 * 添加独立网络检测项的 Reducer
 * 
 * @param result 项诊断结果
 */
class ExecutePhaseIndependentAddItemReducer(
    private val result: DiagnosisItemResult
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // When networkInfoCategory is null, for example after a cancel, the state comes back
        // unchanged and the item is dropped.
        val currentCategory = state.networkInfoCategory ?: return state
        return state.copy(
            networkInfoCategory = currentCategory.copy(
                items = currentCategory.items + result.item
            )
        )
    }
}
