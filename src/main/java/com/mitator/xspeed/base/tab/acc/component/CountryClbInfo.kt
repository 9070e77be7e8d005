package com.mitator.xspeed.base.tab.acc.component

/**
 * A country line as the line popup of the game page lists it: id, name and icon, the measured
 * delay (also as text), whether it is recommended, and the nodes under it.
 */
class CountryClbInfo {
    var id: String? = null
    var name: String? = null
    var iconUrl: String? = null
    var delay: Int = 0
    var delayText: String? = null
    var isRecommend: Boolean = false
    var tag: String? = null
    var extra: String? = null
    var children: List<NodeInfo>? = null

    /** One node (server) of the line. */
    class NodeInfo {
        var id: String? = null
        var ip: String? = null
        var port: Int = 0
        var protocol: String? = null
        var name: String? = null
        var region: String? = null
        var delay: Int = 0
        var loss: Int = 0

        override fun toString(): String = "NodeInfo(id=$id, ip=$ip, port=$port, name=$name, delay=$delay)"
    }

    override fun toString(): String =
        "CountryClbInfo(id=$id, name=$name, delay=$delay, isRecommend=$isRecommend, children=$children)"
}
