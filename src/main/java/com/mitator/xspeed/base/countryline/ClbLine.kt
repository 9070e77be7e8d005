package com.mitator.xspeed.base.countryline

/**
 * The destination end of a line row: its name and icon, and the delay measured to it.
 */
class ClbLine {
    var key: String? = null
    var name: String? = null
    var iconUrl: String? = null
    var delay: Int? = null

    override fun toString(): String = "ClbLine(key=$key, name=$name, iconUrl=$iconUrl, delay=$delay)"
}
