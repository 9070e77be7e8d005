/*
 * A shared no-op action, passed as a click handler wherever a click should do nothing.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

internal object GameSelectionSheetPreviewEmptyAction : () -> Unit {
    override fun invoke() {
        // Preview 中的空操作
    }
}
