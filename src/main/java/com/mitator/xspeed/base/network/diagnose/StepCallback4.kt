/*
 * No-op callback that accepts an Int and discards it.
 */
package com.mitator.xspeed.base.network.diagnose

/** 忽略传入数值的空回调。 */
internal object StepCallback4 : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
