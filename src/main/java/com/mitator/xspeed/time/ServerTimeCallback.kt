/*
 * Handles the server-time reply by estimating the client time at which the server saw the request.
 * It passes that time, the server timestamp and isUDP false to MnaTime.adjustTimeOffset.
 */
package com.mitator.xspeed.time

import unnamed.ContentHolder
import unnamed.LogHelper
import unnamed.ResultCallback2
import unnamed.ServerTime

class ServerTimeCallback(private val requestStartTime: Long) :
    ResultCallback2<ContentHolder<ServerTime>>() {
    override fun onSuccess(holder: ContentHolder<ServerTime>) {
        // A reply without content returns early and leaves the offset unchanged.
        val data = holder.content ?: return
        val requestEndTime = System.currentTimeMillis()
        val requestDuration = requestEndTime - requestStartTime
        // Assumes equal delay each way: sent at 1000 and received at 1400 gives 1200.
        val clientTimeWhenServerGetRequest = requestStartTime + requestDuration / 2
        //记录时间日志，方便查看时间偏移情况
        LogHelper.logDebug("MnaTime: requestStartTime: $requestStartTime requestEndTime:$requestEndTime")
        LogHelper.logDebug("MnaTime: svrTime: ${data.timestamp} clientTimeWhenServerGetRequest:$clientTimeWhenServerGetRequest")

        MnaTime.adjustTimeOffset(
            clientTimeWhenServerGetRequest,
            data.timestamp,
            false
        )

    }
}
