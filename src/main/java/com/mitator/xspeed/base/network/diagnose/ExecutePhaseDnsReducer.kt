/*
 * Copies the ping results of a DNS step into the UI state's domainPingResults.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.executor.DnsDiagnosisExecutor
import unnamed.DiagnosisUiState
import unnamed.DiagnosisStep

/**
 * DNS 诊断步骤结果更新 Reducer
 * 
 * @param step DNS 诊断步骤
 */
class ExecutePhaseDnsReducer(
    private val step: DiagnosisStep
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // The step must be a DnsDiagnosisExecutor; any other step type makes this cast throw
        // ClassCastException.
        return state.copy(
            domainPingResults = (step as DnsDiagnosisExecutor).pingResults
        )
    }
}
