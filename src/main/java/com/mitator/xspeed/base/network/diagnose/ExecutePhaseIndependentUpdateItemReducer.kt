/*
 * Replaces a still-running independent check item at its index in networkInfoCategory. Null
 * handling and list padding match the final-item reducer.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import unnamed.DiagnosisUiState
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisItem

/**
 * 更新独立网络检测项状态的 Reducer
 * 
 * @param result 项诊断结果
 */
class ExecutePhaseIndependentUpdateItemReducer(
    private val result: DiagnosisItemResult
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Without a network info category, the state is returned unchanged.
        val currentCategory = state.networkInfoCategory ?: return state
        
        // 确保 items 列表足够长
        val newItems = currentCategory.items.toMutableList()
        // The collector sends this only for indices it has already added. The loop still pads with
        // PENDING placeholders, so an index past the list end cannot break the indexed write
        // below.
        while (newItems.size <= result.index) {
            // 使用默认的 DiagnosisItem 占位
            newItems.add(DiagnosisItem(name = "检测中...", result = "", status = DiagnosisItemStatus.PENDING))
        }
        newItems[result.index] = result.item
        
        return state.copy(
            networkInfoCategory = currentCategory.copy(items = newItems)
        )
    }
}
