/*
 * Turns a per-item key function into a lookup by index over items.
 */
package com.mitator.xspeed.base.game.diagnose.compose

class ItemKeyAdapter(
    private val key: (data: Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
