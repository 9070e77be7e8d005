/*
 * Bridges a callback-style IP location request into a suspended coroutine by resuming the given
 * continuation from whichever callback fires. The caller owns the HashMap: success fills it with
 * IP-to-location entries, and every outcome resumes with that same map.
 */
package com.mitator.xspeed.base.network.diagnose.test

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import unnamed.AppLogger
import unnamed.IpInfoResponse
import unnamed.ResultCallback2

/**
 * IP 归属地回调
 */
private class IpLocationCallback(
    private val ipLocationMap: HashMap<String, String>,
    private val continuation: CancellableContinuation<Map<String, String>>
) : ResultCallback2<IpInfoResponse>() {
    override fun onSuccess(result: IpInfoResponse) {
        // Items lacking an ip are skipped, a repeated IP keeps its last location, and a null
        // location is stored as an empty string.
        result.data?.items?.forEach { item ->
            val ip = item.ip
            if (!ip.isNullOrEmpty()) {
                ipLocationMap[ip] = item.location ?: ""
            }
        }
        AppLogger.logDebug("UserAreaRoamingTester fetchIpLocations success: ${ipLocationMap.size} results")
        continuation.resume(ipLocationMap)
    }

    override fun onError(errorCode: Int, msg: String) {
        super.onError(errorCode, msg)
        AppLogger.logInfo("UserAreaRoamingTester fetchIpLocations onError: $errorCode, $msg")
        // Failures resume normally instead of with an exception, so the waiting coroutine carries
        // on with whatever entries the map already holds.
        continuation.resume(ipLocationMap)
    }

    override fun onFailure(call: Call<IpInfoResponse>, throwable: Throwable) {
        super.onFailure(call, throwable)
        AppLogger.logInfo("UserAreaRoamingTester fetchIpLocations onFailure: ${throwable.message}")
        continuation.resume(ipLocationMap)
    }

    override fun onLoginError(errorCode: Int, msg: String) {
        super.onLoginError(errorCode, msg)
        AppLogger.logInfo("UserAreaRoamingTester fetchIpLocations onLoginError: $errorCode, $msg")
        continuation.resume(ipLocationMap)
    }
}
