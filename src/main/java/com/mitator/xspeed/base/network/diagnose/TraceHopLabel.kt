/*
 * Formats one traceroute hop as its hop, ip and latency fields joined by colons.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.TraceHop

/** 将 traceroute 单跳拼接为文本。 */
internal object TraceHopLabel : (TraceHop) -> CharSequence {
    override fun invoke(hop: TraceHop): CharSequence {
        return "${hop.hop}:${hop.ip}:${hop.latency}"
    }
}
