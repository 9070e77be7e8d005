/*
 * Decides whether the device should count as being in mainland China by combining the system auto
 * time zone setting with the raw offset and ID of the default TimeZone, and can notify a caller
 * when the system time zone changes. isChinaMainlandByAutoTimeZone requires both
 * isAutoTimeZoneEnabled and isChinaMainlandTimeZone to be true, while the broadcast receiver
 * reruns only the time zone check. A single receiver is kept in shared object state, so further
 * register calls are ignored until unregisterTimeZoneChangeListener clears it.
 */
package com.mitator.xspeed.base.tab.acc.xriver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import unnamed.LogHelper
import java.util.TimeZone

object TimeZoneChecker {

    private const val TAG = "TimeZoneChecker"

    // 中国标准时间时区偏移：+8小时 = 8 * 60 * 60 * 1000 毫秒
    private const val CHINA_OFFSET_MILLIS = 8 * 60 * 60 * 1000

    // 中国内地支持的时区ID集合
    private val CHINA_TIME_ZONE_IDS = setOf(
        "Asia/Shanghai",    // 上海
        "Asia/Chongqing",   // 重庆
        "Asia/Chungking",   // 重庆（旧名称）
        "Asia/Harbin",      // 哈尔滨
        "Asia/Urumqi",      // 乌鲁木齐
        "Asia/Kashgar",     // 喀什
        "PRC"               // 中国
    )

    /**
     * 检查用户是否开启了"自动设置时区"（auto_time_zone）
     * 通过 Settings.Global.getInt(context.contentResolver, "auto_time_zone") 判断
     * 返回 1 表示开启，0 表示未开启
     *
     * @param context 上下文
     * @return 是否开启了自动设置时区
     */
    fun isAutoTimeZoneEnabled(context: Context): Boolean {
        return try {
            // getInt without a default throws SettingNotFoundException when the key is absent; any
            // stored value other than 1 counts as off.
            val value = Settings.Global.getInt(context.contentResolver, "auto_time_zone")
            value == 1
        } catch (e: Settings.SettingNotFoundException) {
            LogHelper.logInfo("${TAG} isAutoTimeZoneEnabled error: ${e.message}")
            // A missing setting is treated as disabled, which makes the combined check return
            // false.
            false
        }
    }

    /**
     * 综合判断：用户开启了自动设置时区，且当前时区为中国内地
     *
     * @param context 上下文
     * @return 是否应判定为中国内地用户
     */
    fun isChinaMainlandByAutoTimeZone(context: Context): Boolean {
        val autoTimeZoneEnabled = isAutoTimeZoneEnabled(context)
        val isChina = isChinaMainlandTimeZone()
        LogHelper.logDebug("${TAG} isChinaMainlandByAutoTimeZone: isAutoTimeZone=${autoTimeZoneEnabled}, isChinaMainland=${isChina}")
        // Both checks run and are logged before combining, even when auto time zone is off.
        return autoTimeZoneEnabled && isChina
    }

    /**
     * 判断当前设备时区是否为中国内地
     *
     * 判断逻辑：
     * 1. 时区偏移 rawOffset = +28800000ms (即 UTC+8)
     * 2. TimeZone.getDefault().id 属于中国内地时区ID集合
     *
     * @return 是否为中国内地时区
     */
    fun isChinaMainlandTimeZone(): Boolean {
        val timeZone = TimeZone.getDefault()
        val id = timeZone.id
        // rawOffset is the standard offset without daylight saving, so the comparison does not
        // depend on the current date.
        val rawOffset = timeZone.rawOffset

        LogHelper.logDebug("${TAG} isChinaMainlandTimeZone: id=$id, rawOffset=$rawOffset, expectedOffset=$CHINA_OFFSET_MILLIS")

        val isUtc8 = rawOffset == CHINA_OFFSET_MILLIS
        // The ID must match exactly: "Asia/Hong_Kong" has rawOffset 28800000, so isUtc8 is true,
        // but it is not in the set, so the result is false.
        val isChinaTimeZoneId = CHINA_TIME_ZONE_IDS.contains(id)

        LogHelper.logDebug("${TAG} isChinaMainlandTimeZone: isUtc8=$isUtc8, isChinaTimeZoneId=$isChinaTimeZoneId")

        // UTC+8, 且时区 id 为中国内地时区
        if (isUtc8 && isChinaTimeZoneId) {
            LogHelper.logDebug("${TAG} isChinaMainlandTimeZone: matched (UTC+8 and China timezone id)")
            return true
        }

        LogHelper.logDebug("${TAG} isChinaMainlandTimeZone: not china mainland timezone")
        return false
    }

    /**
     * Non-null while a listener is registered; register and unregister read and reset this shared
     * field.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * 注册系统时区变更广播监听器
     *
     * 注册 ACTION_TIMEZONE_CHANGED 广播接收器，
     * 当用户修改手机系统时区时，回调 onTimeZoneChanged 通知变化。
     *
     * @param context  上下文
     * @param onTimeZoneChanged 时区变更回调，参数为变更后的时区是否为中国内地时区
     */
    fun registerTimeZoneChangeListener(
        context: Context,
        onTimeZoneChanged: (isChinaMainland: Boolean) -> Unit
    ) {
        // 避免重复注册
        if (receiver != null) {
            LogHelper.logNotice("${TAG} registerTimeZoneChangeListener: already registered")
            // The new callback is dropped, and the first registered callback keeps receiving
            // changes.
            return
        }

        receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                if (intent?.action == Intent.ACTION_TIMEZONE_CHANGED) {
                    // Reads TimeZone.getDefault() again, so the callback gets only the time zone
                    // result, not the auto time zone setting.
                    val isChinaMainland = isChinaMainlandTimeZone()
                    LogHelper.logWarning("${TAG} onTimeZoneChanged: isChinaMainland=$isChinaMainland")
                    onTimeZoneChanged(isChinaMainland)
                }
            }
        }

        val filter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
        context.registerReceiver(receiver, filter)

        LogHelper.logDebug("${TAG} registerTimeZoneChangeListener: registered")
    }

    /**
     * 注销系统时区变更广播监听器
     *
     * @param context  上下文
     */
    fun unregisterTimeZoneChangeListener(context: Context) {
        receiver?.let {
            try {
                context.unregisterReceiver(it)
                LogHelper.logDebug("${TAG} unregisterTimeZoneChangeListener: unregistered")
            } catch (e: Exception) {
                // Failures such as unregistering from a context that never registered this
                // receiver are logged and not rethrown.
                LogHelper.logInfo("${TAG} unregisterTimeZoneChangeListener error: ${e.message}")
            }
        }
        // Cleared even when unregistration fails, so a later register call builds and registers a
        // new receiver.
        receiver = null
    }
}
