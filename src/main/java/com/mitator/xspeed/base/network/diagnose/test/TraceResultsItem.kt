/*
 * Lists finished TraceRoute results from the shared UI state in a result card and passes each one
 * to TraceResultItem along with the IP location map. It reads uiState.value while composing, so it
 * recomposes when the state is replaced.
 */
package com.mitator.xspeed.base.network.diagnose.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * TraceRoute结果Item
 */
class TraceResultsItem(
    private val uiState: MutableState<TestUiState>
) {
    @Composable
    fun LazyItemScope.Content() {
        ResultCard(title = "TraceRoute结果") {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each result gets the same full location map, not a subset for that result.
                uiState.value.traceResults.forEach { traceResult ->
                    TraceResultItem(
                        result = traceResult,
                        ipLocationMap = uiState.value.ipLocationMap
                    )
                }
            }
        }
    }
}
