/*
 * Forwards an Int to an optional callback and does nothing when the callback is null.
 */
package com.mitator.xspeed.base.tab.acc.component

internal class GameAccModeCardIntCallback(
    private val callback: ((Int) -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        callback?.invoke(p1)
    }
}
