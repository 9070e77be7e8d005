/*
 * Turns an (index, item) key function into an index-only one by fetching items[index].
 */
package com.mitator.xspeed.base.tab.games.compose

import unnamed.AppInfoData

class FeaturedItemKeyFunction(
  private val key: (Int, AppInfoData) -> Any,
  private val items: List<AppInfoData>,
) : Function1<Int, Any> {
  override fun invoke(p1 : Int) : Any {
      // An index outside the list throws.
      return key(p1, items[p1])
  }
}
