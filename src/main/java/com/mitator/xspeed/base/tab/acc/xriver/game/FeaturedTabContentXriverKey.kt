/*
 * Turns an (index, item) key function into an index-only one by reading items[index].
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

/** 精选 Tab：Grid 项 key，以下标及对应项调用 [key]。 */
class FeaturedTabContentXriverKey(private val key: (Int, Any?) -> Any, private val items: List<*>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
