package com.mitator.xspeed.base.intlmedia.compose

import unnamed.AccLineInfo2

/**
 * CLB 项点击处理类
 */
internal class ClbClickHandler(
    private val isSelected: Boolean,
    private val onClbItemClick: (AccLineInfo2) -> Unit,
    private val clbInfo: AccLineInfo2
) : () -> Unit {
    override fun invoke() {
        // Clicking the selected item does nothing. isSelected is captured when the handler is
        // built.
        if (!isSelected) {
            onClbItemClick.invoke(clbInfo)
        }
    }
}
