/*
 * Turns a list index into the key function's result for that item.
 */
package com.mitator.xspeed.base.game.detail.compose

internal class GameDetailItemKey<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
