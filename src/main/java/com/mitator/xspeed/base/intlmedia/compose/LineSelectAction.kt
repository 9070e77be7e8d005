package com.mitator.xspeed.base.intlmedia.compose

import unnamed.AccCountryLineInfo

/**
 * Selection handler for a line list item. Only invokes if line is not already selected.
 */
internal class LineSelectAction(
    private val isSelected: Boolean,
    private val onSelect: (AccCountryLineInfo) -> Unit,
    private val lineInfo: AccCountryLineInfo
) : () -> Unit {
    override fun invoke() {
        // Tapping the line that is already selected does nothing.
        if (!isSelected) onSelect(lineInfo)
    }
}
