/*
 * Wraps the callback-based PingHelper in a cold Flow of ping events, so each collection starts its
 * own ping run. Each reply callback emits a timing event tagged with a progress percentage, and
 * the final result callback emits once and then closes the flow. Closing or cancelling the
 * collector runs the awaitClose block, which calls PingHelper.stop(). stop() calls the same
 * PingHelper.stop() directly, from outside any flow.
 */
package com.mitator.xspeed.base.network.diagnose.util

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import unnamed.PingHelper
import unnamed.PingListener
import unnamed.PingResult
import unnamed.SizeInfo

object PingUtils {
    /**
     * 默认 Ping 次数
     */
    const val DEFAULT_PING_TIMES = 100

    /**
     * Ping 间隔
     */
    const val DEFAULT_PING_INTERVAL_MILLS = 40

    sealed class PingEvent {
        data class OnPingResult(val pingResult: PingResult) : PingEvent()

        data class OnPingTime(
            val pingTimeInfo: PingTimeInfo,
            val progress: Int
        ) : PingEvent()
    }

    data class PingTimeInfo(val ip: String, val delayMills: Int)

    /**
     * 发送PING请求，结果通过Flow返回
     *
     * @return Ping 事件流
     */
    fun ping(
        targetIp: String,
        pingThreshold: SizeInfo? = null,
        pingTimes: Int = DEFAULT_PING_TIMES,
        pingIntervalMills: Int = DEFAULT_PING_INTERVAL_MILLS
    ): Flow<PingEvent> {
        return callbackFlow {
            //直接进度做平均。
            var currentPingTimes = 0

            PingHelper.startPing(object : PingListener {
                override fun onPingResult(pingResult: PingResult) {
                    trySend(PingEvent.OnPingResult(pingResult))
                    // Closing right after the result ends the flow for the collector and triggers
                    // the awaitClose block, so the helper is stopped once the run is done.
                    close()
                }

                override fun onPingTime(ip: String, delayMills: Int) {
                    val pingTimeInfo = PingTimeInfo(ip, delayMills)
                    // Progress is replies so far times 100 over pingTimes with integer division,
                    // e.g. with pingTimes 40 the 10th reply gives 1000 / 40 = 25.
                    currentPingTimes++
                    val progress = (currentPingTimes * 100) / pingTimes
                    // trySend does not suspend inside the callback; if the event cannot be
                    // delivered it is dropped rather than blocking the helper's thread.
                    trySend(PingEvent.OnPingTime(pingTimeInfo, progress))
                }
            }, targetIp, pingTimes, pingIntervalMills, true, pingThreshold ?: SizeInfo())

            awaitClose {
                PingHelper.stop()
            }
        }
    }

    /**
     * 停止ping
     */
    fun stop() {
        PingHelper.stop()
    }
}
