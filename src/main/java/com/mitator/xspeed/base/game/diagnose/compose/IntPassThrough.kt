/*
 * An (Int) -> Int function that returns its argument unchanged.
 */
package com.mitator.xspeed.base.game.diagnose.compose

internal object IntPassThrough : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1
}
