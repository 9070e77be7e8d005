package com.mitator.xspeed.base.intlmedia.compose

import unnamed.AccLineInfo2

/**
 * Selection handler for a line list item. Only invokes if line is not already selected.
 */
internal class LineSelectAction(
    private val isSelected: Boolean,
    private val onSelect: (AccLineInfo2) -> Unit,
    private val lineInfo: AccLineInfo2
) : () -> Unit {
    override fun invoke() {
        // Tapping the line that is already selected does nothing.
        if (!isSelected) onSelect(lineInfo)
    }
}
