/*
 * Keeps a millisecond offset between the device clock and the server clock so callers can read an
 * estimated server time. initModule runs one sync and registers a receiver that syncs again on
 * time or time-zone change broadcasts. syncServerTime enqueues a getSvrTm request whose
 * ServerTimeCallback feeds adjustTimeOffset, which replaces timeOffset. Until a reply arrives, the
 * offset is 0 and the device clock is returned unchanged.
 */
package com.mitator.xspeed.time

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.internal.StabilityInferred
import com.zallalia.android.lib.log.ZLog
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import kotlin.math.abs
import unnamed.Base64Helper
import unnamed.RetrofitProvider

/**
 * 服务器时间同步管理 (MnaTime接口) （监听系统时间变化，自动触发同步）
 *
 * 核心功能：
 * 1.偏差阈值：非 UDP 为 3 秒，UDP 为 500ms，阈值内不做偏移；
 * 2.监听系统时间变更广播，自动触发同步；
 * 3.提供全局服务器时间获取 API。
 */
@StabilityInferred(parameters = 0)
object MnaTime {
    /**
     * Server minus client milliseconds; each adjustment replaces it rather than adding to it, and
     * sets it back to 0 when the gap is within the threshold.
     */
    private var timeOffset: Long = 0L

    /**
     * 获取服务器时间戳（毫秒）
     */
    fun getServerTimeMillis(): Long {
        return System.currentTimeMillis() + timeOffset
    }

    /**
     * 获取服务器时间戳（秒）
     */
    fun getServerTimeSeconds(): Long {
        return getServerTimeMillis() / 1000
    }

    /**
     * 同步服务器时间，并监听系统时间变化广播，自动触发同步
     */
    fun initModule() {
        syncServerTime()

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
        }
        // If appContext is null, no receiver is registered and only the initial sync runs.
        MnaContext.appContext?.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED -> {
                        syncServerTime()
                    }
                }
            }
        }, filter)
    }

    /**
     * 同步服务器时间
     */
    @Synchronized
    fun syncServerTime() {
        val params = MnaNetWorkApi.buildActionParams(
            ret = MnaLogin.loginRet,
            action = "getSvrTm"
        )
        val requestBody = Base64Helper.toRequestBody(params.toString())
        // Captured just before enqueueing so the callback can estimate the midpoint of the round
        // trip.
        val requestSendTime = System.currentTimeMillis()
        // @Synchronized covers only building and enqueueing; replies arrive later through the
        // callback, so overlapping syncs can finish in any order and the last reply sets the
        // offset.
        RetrofitProvider.userModuleApi().getServerTime(requestBody)
            .enqueue(ServerTimeCallback(requestSendTime))
    }

    /**
     * 调整时间偏移量
     */
    fun adjustTimeOffset(clientTime: Long, svrTime: Long, isUDP: Boolean) {
        val offset = svrTime - clientTime
        ZLog.j("MnaTime: timeDifference: $offset,isUDP:$isUDP,svrTime:$svrTime ,clientTime:$clientTime")
        // Example: svrTime 10000 and clientTime 7500 give an offset of 2500; without UDP that is
        // under 3000, so timeOffset becomes 0, while with UDP it exceeds 500 and becomes 2500.
        timeOffset = if (isUDP) {
            if (abs(offset) > 500) offset else 0L
        } else {
            if (abs(offset) > 3000) offset else 0L
        }
    }
}
