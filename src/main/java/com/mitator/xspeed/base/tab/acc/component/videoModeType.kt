/*
 * Enumerates the video acceleration modes, each pairing a display label with the integer code that
 * getIntValue returns.
 */
package com.mitator.xspeed.base.tab.acc.component

internal enum class videoModeType(val label: String, val value: Int) {

    NORMAL("正常模式", 0),
    FULL_DUPLEX("代理全双工", 1),
    HALF_DUPLEX("代理半双工", 2),
    DIRECT_HALF_DUPLEX("直连全双工", 3);

    fun getIntValue(): Int {
        return value
    }
}
