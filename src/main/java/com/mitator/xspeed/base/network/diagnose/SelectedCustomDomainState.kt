/*
 * Reducer recording a user-picked custom domain in selectedGameConfig, the same field games use,
 * leaving all other state untouched.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.DiagnosisUiState
import unnamed.GameDnsConfig

/** 记录用户选择的自定义域名配置。 */
internal class SelectedCustomDomainState(
    private val domain: GameDnsConfig,
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        return state.copy(selectedGameConfig = domain)
    }
}
