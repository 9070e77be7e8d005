/*
 * Turns an item key function into an index key function via items[index].
 */
package com.mitator.xspeed.base.tab.games.compose

class ItemsKeyWrapper(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
