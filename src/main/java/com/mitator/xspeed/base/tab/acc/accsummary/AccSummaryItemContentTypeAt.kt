/*
 * Adapts a per-item content-type lambda to an index lookup, converting any Number index to Int
 * before reading items.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

class AccSummaryItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any) -> Any? {
    override fun invoke(index: Any): Any? {
        return invoke((index as Number).toInt())
    }

    fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
