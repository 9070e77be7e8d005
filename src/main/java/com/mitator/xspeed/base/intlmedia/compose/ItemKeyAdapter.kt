/*
 * Turns an item-based key function into an index-based one by applying key to items[index].
 */
package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function1

internal class ItemKeyAdapter(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
    ) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
