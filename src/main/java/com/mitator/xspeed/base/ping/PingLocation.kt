/*
 * Models where a pinged address was attributed. The private constructor limits subclasses to the
 * nested types, each carrying a location string, while UnknownLocation and InvalidLocation are
 * singletons that both hold INVALID_LOCATION.
 */
package com.mitator.xspeed.base.ping

sealed class PingLocation private constructor(val location: String) {
    sealed class ResolvedLocation(location: String): PingLocation(location) {
        class MobileLocation(location: String): PingLocation(location)
        class HostLocation(location: String): PingLocation(location)
        class OtherOperatorLocation(location: String): PingLocation(location)
        class TelecomLocation(location: String): PingLocation(location)
        class UnicomLocation(location: String): PingLocation(location)
    }

    object UnknownLocation: PingLocation(INVALID_LOCATION)

    object InvalidLocation: PingLocation(INVALID_LOCATION)

    companion object {
        const val INVALID_LOCATION = "InvalidLocation"
    }
}
