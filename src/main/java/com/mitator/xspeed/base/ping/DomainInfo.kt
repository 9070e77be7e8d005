/*
 * One domain with its biz label; IpsAdapter hides the domain when isPrivate is 1.
 */
package com.mitator.xspeed.base.ping

import androidx.annotation.Keep

@Keep
data class DomainInfo(
  val biz: String,
  val domain: String,
  val isPrivate: Int = 0,
)
