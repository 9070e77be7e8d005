/*
 * The result arrives through the callback, not a return value.
 */
package unnamed

import com.mitator.xspeed.base.ping.DomainCategoryInfo

/**
 * 提供测速域名分类列表
 */
interface DomainCategoryListProvider {
    fun provide(callback: (List<DomainCategoryInfo>) -> Unit)
}
