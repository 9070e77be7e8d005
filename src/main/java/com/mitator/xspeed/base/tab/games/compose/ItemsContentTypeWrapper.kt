/*
 * Adapts an item-based content-type function into an index-based one for lazy lists.
 */
package com.mitator.xspeed.base.tab.games.compose

class ItemsContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
