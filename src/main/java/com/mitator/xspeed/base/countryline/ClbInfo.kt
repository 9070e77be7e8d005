package com.mitator.xspeed.base.countryline

/**
 * The country (CLB) end of a line row: its key, name and flag icon.
 */
class ClbInfo {
    var key: String? = null
    var name: String? = null
    var iconUrl: String? = null

    override fun toString(): String = "ClbInfo(key=$key, name=$name, iconUrl=$iconUrl)"
}
