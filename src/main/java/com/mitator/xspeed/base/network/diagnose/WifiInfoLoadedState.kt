/*
 * Reducer that stores loaded Wi-Fi info, substituting a default CurrentWifiInfo when the load gave
 * null.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.DiagnosisUiState
import unnamed.CurrentWifiInfo

/** Wi-Fi 信息加载完成后写入页面 UI 状态。 */
internal class WifiInfoLoadedState(
    private val wifi: CurrentWifiInfo?,
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // Because of the fallback, wifiInfo is never left null by this step.
        return state.copy(wifiInfo = wifi ?: CurrentWifiInfo())
    }
}
