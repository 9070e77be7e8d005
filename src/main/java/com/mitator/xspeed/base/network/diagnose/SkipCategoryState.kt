/*
 * Reducer that marks one phase's category as SKIPPED, passing the list update to
 * updateCategoryStatus.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.compose.updateCategoryStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import unnamed.DiagnosisUiState

/** 将指定阶段标记为跳过。 */
internal class SkipCategoryState(
    private val phase: DiagnosisPhase,
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Only categories changes: progress and diagnosisState stay as they were, so skipping a
        // phase does not advance progress here.
        return state.copy(
            categories = updateCategoryStatus(
                state.categories,
                phase,
                DiagnosisItemStatus.SKIPPED
            )
        )
    }
}
