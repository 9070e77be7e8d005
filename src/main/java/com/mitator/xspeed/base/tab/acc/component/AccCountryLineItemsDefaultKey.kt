/*
 * Key function that returns null for any item, supplying no key of its own.
 */
package com.mitator.xspeed.base.tab.acc.component

object AccCountryLineItemsDefaultKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
