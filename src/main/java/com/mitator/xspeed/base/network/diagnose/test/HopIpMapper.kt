package com.mitator.xspeed.base.network.diagnose.test

import com.mitator.xspeed.base.network.diagnose.traceping.TraceHopResult

/**
 * 测试摘要日志中取 Hop 的 IP 地址
 */
private val HopIpMapper: (TraceHopResult) -> CharSequence = { hop -> hop.ip }
