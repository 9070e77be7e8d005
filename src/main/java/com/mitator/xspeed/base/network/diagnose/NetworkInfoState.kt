/*
 * Reducer that writes the given network type and operator name into the UI state.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.DiagnosisUiState

/** 写入当前网络类型和运营商信息。 */
internal class NetworkInfoState(
    private val networkType: String,
    private val operatorName: String,
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // copy keeps every other field of the state unchanged.
        return state.copy(
            networkType = networkType,
            operatorName = operatorName
        )
    }
}
