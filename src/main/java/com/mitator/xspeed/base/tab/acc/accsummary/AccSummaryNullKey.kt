/*
 * Key or content-type function that returns null for every item.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

object AccSummaryNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
