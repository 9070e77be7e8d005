/*
 * Click callback that passes the held line info to onClbItemClick, but only if the item was not
 * selected when the callback was built.
 */
package com.mitator.xspeed.base.intlmedia.compose

import unnamed.AccCountryLineInfo

/**
 * CLB 项点击处理类
 */
internal class ClbClickHandler(
    private val isSelected: Boolean,
    private val onClbItemClick: (AccCountryLineInfo) -> Unit,
    private val clbInfo: AccCountryLineInfo
) : () -> Unit {
    override fun invoke() {
        if (!isSelected) {
            onClbItemClick.invoke(clbInfo)
        }
    }
}
