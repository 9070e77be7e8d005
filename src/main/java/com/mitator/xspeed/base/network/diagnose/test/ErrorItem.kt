/*
 * Shows the current test's failure message in a result card, read from the shared UI state each
 * time it composes.
 */
package com.mitator.xspeed.base.network.diagnose.test

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import unnamed.AppColors

/**
 * 错误信息Item
 */
class ErrorItem(
    private val uiState: MutableState<TestUiState>
) {
    @Composable
    fun LazyItemScope.Content() {
        ResultCard(title = "错误") {
            // The cast assumes the status is TestStatus.Error; any other status throws
            // ClassCastException.
            Text(
                text = (uiState.value.status as TestStatus.Error).message,
                color = AppColors.errorColor(),
                fontSize = 14.sp
            )
        }
    }
}
