/*
 * Stores an independent check's finished result at its index in networkInfoCategory, padding the
 * list when it is too short.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import unnamed.DiagnosisUiState
import unnamed.DiagnosisItemResult
import unnamed.DiagnosisItem

/**
 * 更新独立网络检测最终项状态的 Reducer
 * 
 * @param result 项诊断结果
 */
class ExecutePhaseIndependentFinalItemReducer(
    private val result: DiagnosisItemResult
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // If there is no network info category, nothing is written.
        val currentCategory = state.networkInfoCategory ?: return state
        
        // 确保 items 列表足够长
        val newItems = currentCategory.items.toMutableList()
        // The list is padded with PENDING placeholders up to result.index so the write below stays
        // in bounds. For example, with 2 items and index 4, placeholders go in at 2, 3 and 4, and
        // then 4 is replaced.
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
