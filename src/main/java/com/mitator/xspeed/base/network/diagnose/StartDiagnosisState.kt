/*
 * Reducer that prepares the state for a new run by setting RUNNING, building fresh categories and
 * clearing all results from the previous run.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.compose.getInitialCategories
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisMode
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import unnamed.DiagnosisUiState

/** 初始化一次诊断执行所需的状态。 */
internal class StartDiagnosisState(
    private val customDomain: Boolean,
    private val mode: DiagnosisMode,
) : (DiagnosisUiState) -> DiagnosisUiState {
    override fun invoke(state: DiagnosisUiState): DiagnosisUiState {
        // The category list depends on both customDomain and mode, so the two flags must match the
        // run about to start.
        val initialCategories = getInitialCategories(customDomain, mode)

        // diagnosisKey is incremented, for example 3 to 4, so each run gets a distinct key;
        // selectedGameName is cleared to empty, but selectedGameConfig is kept as the selection
        // reducers set it.
        return state.copy(
            diagnosisState = DiagnosisState.RUNNING,
            diagnosisKey = state.diagnosisKey + 1,
            progress = 0f,
            categories = initialCategories,
            conclusion = null,
            selectedCategory = null,
            problems = emptyList(),
            stabilityScore = 0,
            selectedGameName = ""
        )
    }
}
