/*
 * Two directions, UP and DOWN, that an arrow can point.
 */
package com.mitator.xspeed.base.intlmedia.compose

enum class ArrowDirection {
    UP, DOWN
}
