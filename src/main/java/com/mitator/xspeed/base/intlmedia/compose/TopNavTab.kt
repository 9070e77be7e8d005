/*
 * Names the three top navigation tabs, in declaration order.
 */
package com.mitator.xspeed.base.intlmedia.compose

enum class TopNavTab {
    GAME,
    MAINLAND_MEDIA,
    GLOBAL_MEDIA
}
