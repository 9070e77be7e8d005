/*
 * Names the two modes, trace and ping, and lists them in that order.
 */
package com.mitator.xspeed.base.ping

const val TRACE = "Trace"
const val PING = "Ping"

val modes = arrayOf(TRACE, PING)
