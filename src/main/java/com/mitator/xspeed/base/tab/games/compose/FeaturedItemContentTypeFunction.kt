package com.mitator.xspeed.base.tab.games.compose

import unnamed.AppInfoData

class FeaturedItemContentTypeFunction(private val items: List<AppInfoData>) :
  Function1<Int, Any?> {
  /**
   * An out-of-range index still throws, because items is indexed before returning.
   */
  override fun invoke(p1 : Int) : Any? {
      // The item is looked up, but no content type is given for it.
      items[p1]
      return null
  }

}
