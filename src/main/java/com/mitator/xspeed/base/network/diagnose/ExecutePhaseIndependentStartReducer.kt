/*
 * Begins the independent network check by making the given phase current and creating a fresh,
 * empty network info category that is already RUNNING.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import unnamed.DiagnosisUiState
import unnamed.DiagnosisCategory

/**
 * 执行独立网络检测阶段开始时的状态更新 Reducer
 * 
 * @param phase 当前执行的诊断阶段
 */
class ExecutePhaseIndependentStartReducer(
    private val phase: DiagnosisPhase
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Any earlier networkInfoCategory is replaced, so a previous run's items are dropped; the
        // phase categories list stays untouched.
        return state.copy(
            currentPhase = phase,
            networkInfoCategory = DiagnosisCategory(
                title = phase.label,
                phase = phase,
                items = emptyList(),
                status = DiagnosisItemStatus.RUNNING
            )
        )
    }
}
