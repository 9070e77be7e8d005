/*
 * Wraps one raw trace hop and classifies its IP when built: intranet IPs get UnknownLocation and
 * all others get InvalidLocation. That first classification then chooses the intranet or extranet
 * delay scale for the hop's delay.
 */
package com.mitator.xspeed.base.ping

data class OnTraceInfo(val rawOnTraceInfo: TraceEvent.OnTrace) {
    private fun resolve(): PingLocation {
        return if (TracePingRepository.isIntranetIp(rawOnTraceInfo.ip)) {
            PingLocation.UnknownLocation
        } else {
            PingLocation.InvalidLocation
        }
    }

    private fun delayLevel(location: PingLocation): DelayLevel =
        if (location is PingLocation.UnknownLocation) {
            TracePingRepository.delayLevels.getIntranetDelayLevel(rawOnTraceInfo.delayMills)
        } else {
            TracePingRepository.delayLevels.getExtranetDelayLevel(rawOnTraceInfo.delayMills)
        }

    var attribution: PingLocation = resolve()
    /**
     * Computed once from the initial attribution, so reassigning attribution later leaves this
     * level unchanged; it must be declared after attribution because property initializers run top
     * to bottom.
     */
    private val delayLevel = delayLevel(attribution)

    fun getDelayLevel() = delayLevel

    fun isDelayValid(): Boolean = rawOnTraceInfo.isDelayValid
}
