/*
 * Turns a per-item content-type function into a lookup by index over items.
 */
package com.mitator.xspeed.base.game.diagnose.compose

class ItemContentTypeAdapter(
    private val contentType: (data: Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
