/*
 * Groups domains under a category name with an icon URL, and @Keep preserves the class.
 */
package com.mitator.xspeed.base.ping

import androidx.annotation.Keep

@Keep
data class DomainCategoryInfo(
  val category: String,
  val iconUrl: String,
  val domains: Array<DomainInfo> = emptyArray(),
)
