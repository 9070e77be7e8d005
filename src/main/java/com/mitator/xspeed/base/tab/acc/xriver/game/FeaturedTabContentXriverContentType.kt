package com.mitator.xspeed.base.tab.acc.xriver.game

/**
 * items 的默认 contentType：任意项都返回 null。
 */
object FeaturedTabContentXriverContentType : (Any?) -> Nothing? {
    /**
     * Null for every item means all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
