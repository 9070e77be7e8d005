/*
 * Adapts a per-item key function to a per-index one by applying key to items[index]. The key
 * function must return non-null.
 */
package com.mitator.xspeed.base.tab.acc.component

class AccCountryLineItemsKeyLambda(private val key: Function1<Any?, Any>, private val items: List<Any?>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
