/*
 * Turns a PingLocation into the attribution text shown for a trace hop. Intranet and invalid
 * locations get fixed localized strings, and host locations show their location as is. Carrier
 * locations show the location followed by the localized carrier name in parentheses.
 */
package com.mitator.xspeed.base.ping

import com.mitator.xspeed.core.MnaContext

fun PingLocation.toDisplayText() = when (this) {
    // 内网默认值
    is PingLocation.UnknownLocation -> {
        MnaContext.getStringById(R.string.tab_speedtest_trace_attribution_intranet)
    }

    is PingLocation.ResolvedLocation.MobileLocation -> {
        "${this.location}(${MnaContext.getStringById(R.string.isp_mobile)})"
    }

    is PingLocation.ResolvedLocation.UnicomLocation -> {
        "${this.location}(${MnaContext.getStringById(R.string.isp_unicom)})"
    }

    is PingLocation.ResolvedLocation.TelecomLocation -> {
        "${this.location}(${MnaContext.getStringById(R.string.isp_telecom)})"
    }

    is PingLocation.ResolvedLocation.OtherOperatorLocation -> {
        "${this.location}(${MnaContext.getStringById(R.string.isp_others)})"
    }

    is PingLocation.ResolvedLocation.HostLocation -> {
        this.location.toString()
    }

    is PingLocation.InvalidLocation -> {
        // OnTraceInfo assigns InvalidLocation to every non-intranet hop until its attribution is
        // reassigned, so those hops show the unknown-attribution string.
        MnaContext.getStringById(R.string.tab_speedtest_trace_attribution_unknown)
    }
}
