/*
 * Resolves a host name to one textual IP address through the system resolver and logs the outcome.
 */
package com.mitator.xspeed.base.network.diagnose.test

import java.net.InetAddress
import unnamed.AppLogger

/**
 * 辅助函数：解析域名为 IP
 */
private suspend fun resolveHostIp(host: String): String {
    return try {
        val ip = InetAddress.getByName(host).hostAddress ?: ""
        AppLogger.logDebug("UserAreaRoamingTester resolveHostIp: $host -> $ip")
        ip
    } catch (e: Exception) {
        AppLogger.logInfo("UserAreaRoamingTester resolveHostIp error: $host, ${e.message}")
        ""
    }
}
