/*
 * Turns a per-item key function into an index-based key lookup over items; an index out of range
 * throws.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import unnamed.GameTagData as AppCategory

class ItemKeyLambda(private val key: (Any?) -> Any, private val items: List<AppCategory>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item =  items[index]
        return key.invoke(item)
    }
}
