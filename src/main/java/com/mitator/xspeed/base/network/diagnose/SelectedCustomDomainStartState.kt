/*
 * Reducer that stores the chosen custom domain config in selectedGameConfig before a custom-domain
 * run.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.DiagnosisUiState
import unnamed.GameDnsConfig

/** 在开始自定义诊断前同步选定域名到 UI 状态。 */
internal class SelectedCustomDomainStartState(
    private val domain: GameDnsConfig,
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Custom domains share selectedGameConfig with games, so this replaces any game selected
        // earlier.
        return state.copy(
            selectedGameConfig = domain
        )
    }
}
