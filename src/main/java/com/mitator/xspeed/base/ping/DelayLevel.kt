/*
 * Describes one delay tier as a threshold in milliseconds, a color string and a level, which label
 * turns into localized text through MnaContext.
 */
package com.mitator.xspeed.base.ping

import com.mitator.xspeed.core.MnaContext

class DelayLevel(val thresholdMillis : Int, val colorString : String = DEFAULT_COLOR, private val level : Int = LEVEL_GOOD) {
    companion object{
        const val DEFAULT_COLOR = ""
        const val LEVEL_GOOD = 0
        const val LEVEL_NORMAL = 1
        const val LEVEL_BAD = 2
    }

    val label : String
        get() {
            // Only LEVEL_GOOD and LEVEL_NORMAL get their own text; any other level value falls
            // through to the bad label.
            return when(level) {
                LEVEL_GOOD -> MnaContext.getStringById(R.string.delay_level_good)
                LEVEL_NORMAL -> MnaContext.getStringById(R.string.delay_level_normal)
                else -> MnaContext.getStringById(R.string.delay_level_bad)
            }
        }
}
