/*
 * Answers for one category name through a callback, not a return.
 */
package unnamed

import com.mitator.xspeed.base.ping.DomainInfo

/**
 * 提供某个分类下的测速域名列表
 */
interface DomainListProvider {
    fun provide(category: String, callback: (List<DomainInfo>) -> Unit)
}
