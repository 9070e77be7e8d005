/*
 * A no-argument callback that launches one coroutine on the given scope to hide the sheet, then
 * calls onDismiss once hide returns.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在一个协程中先隐藏再关闭
 */
private class HideSheetThenDismiss(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.hide()
            onDismiss()
        }
    }
}
