/*
 * Orders line items by lineDelay, lowest first. Equal delays compare as 0.
 */
package com.mitator.xspeed.base.intlmedia.compose

internal class LineDelayComparator : Comparator<LineItem> {
    override fun compare(a: LineItem, b: LineItem): Int = a.lineDelay.compareTo(b.lineDelay)
}
