/*
 * Turns a lazy-list index into an item key by applying key to the item at that index. An index
 * outside items throws.
 */
package com.mitator.xspeed.base.game.detail.compose

internal class ItemKeyFunction<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {

    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
