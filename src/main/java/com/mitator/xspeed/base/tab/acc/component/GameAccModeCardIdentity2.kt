/*
 * Identity function on Int that returns its argument unchanged, e.g. 7 gives 7.
 */
package com.mitator.xspeed.base.tab.acc.component

internal object GameAccModeCardIdentity2 : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1
}
