/*
 * Row data: the delay, icon and name, plus a flag that switches the row to its CN display.
 */
package com.mitator.xspeed.base.intlmedia.compose

data class LineItem(
        val isCnLine: Boolean,
        val lineDelay: Int,
        val lineIcon: String = "",
        val lineName: String = "",
)
