/*
 * Maps a list index to the key lambda's result for that item; a non-Number index throws
 * ClassCastException.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

class AccSummaryItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Any) -> Any {
    override fun invoke(index: Any): Any {
        return invoke((index as Number).toInt())
    }

    fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
