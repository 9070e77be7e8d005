/*
 * Key function that ignores its item and always returns null.
 */
package com.mitator.xspeed.base.tab.games.compose

object ItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
