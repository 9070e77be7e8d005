/*
 * Shows an in-app rating prompt only when a remote on/off switch, a scene whitelist and four
 * thresholds all allow it, and opens a store page when the user agrees. Call init first: it
 * records the first-use time, increments the stored launch count, loads the limits and scene list,
 * and keeps the callback that showByScene finally calls with the current activity. Counters and
 * timestamps are kept in KeyValueStore, while the parsed limits and scene list live only in
 * memory. showMnaReview is one possible callback and opens the store through UserPraiseManager or
 * navigateToGooglePlay.
 */
package com.mitator.xspeed.review

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zallalia.android.common.praise.UserPraiseManager
import com.mitator.xspeed.component.ComposeCompatPopup
import com.mitator.xspeed.core.MnaContext
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject
import unnamed.KeyValueStore
import unnamed.LogHelper

object MnaAppReviewManager {

    private const val TAG = "[MnaAppReviewManager]"

    private const val KEY_APP_REVIEW_FIRST_USE = "KEY_APP_REVIEW_FIRST_USE"
    private const val KEY_APP_REVIEW_USE_COUNT = "KEY_APP_REVIEW_USE_COUNT"
    private const val KEY_APP_REVIEW_SCENE_COUNT = "KEY_APP_REVIEW_SCENE_COUNT"
    private const val KEY_LAST_SHOW_TIME = "KEY_LAST_SHOW_TIME"

    /**
     * The prompt stays disabled until the config enables it. Each limit below starts at -1, and
     * because showByScene rejects only values <= the limit, -1 lets every count of 1 or more pass.
     */
    private var canUse = false
    private var showUseTimeLimit = -1
    private var showUseCountLimit = -1
    private var showSceneCountLimit = -1
    private var showTimeInterval = -1

    val market = mutableListOf(
        "com.xiaomi.market",
        "com.huawei.appmarket",
        "com.oppo.market",
        "com.bbk.appstore",
        "com.tencent.android.qqdownloader",
        "com.android.vending",
    )

    private val sceneList = arrayListOf<String>()

    private var callback: ((Activity) -> Unit)? = null

    fun init(param: ((Activity) -> Unit)) {
        callback = param
        // The first-use time is written once; later init calls keep it.
        if (KeyValueStore.getLong(KEY_APP_REVIEW_FIRST_USE, 0) == 0L) {
            KeyValueStore.putLong(KEY_APP_REVIEW_FIRST_USE, System.currentTimeMillis())
        }
        // Every init call adds one to the launch count that showByScene compares with
        // showUseCountLimit.
        KeyValueStore.putInt(KEY_APP_REVIEW_USE_COUNT, KeyValueStore.getInt(KEY_APP_REVIEW_USE_COUNT, 0) + 1)

        // An empty stored string skips parsing, so canUse, the limits and sceneList keep their
        // current values.
        KeyValueStore.getString("userGradeNew", "").let {
            if (it.isNotEmpty()) {
                return@let it
            }
            return@let null
        }?.let {
            try {
                val jsonObject = JSONObject(it)

                val numberCtl = jsonObject.optString("numberCtl")
                val messageId = jsonObject.optString("message_id")

                // numberCtl holds underscore-separated fields, for example "1_3_5_2_7": enabled,
                // more than 3 days, 5 launches and 2 scene hits, and more than 7 days since the
                // last prompt. A missing or non-numeric field becomes -1.
                numberCtl.split("_").apply {
                    canUse = getOrNull(0) == "1"
                    showUseTimeLimit = getOrNull(1)?.toIntOrNull() ?: -1
                    showUseCountLimit = getOrNull(2)?.toIntOrNull() ?: -1
                    showSceneCountLimit = getOrNull(3)?.toIntOrNull() ?: -1
                    showTimeInterval = getOrNull(4)?.toIntOrNull() ?: -1
                }

                // message_id is comma-separated. An empty value leaves a single empty entry, so no
                // real scene id matches.
                sceneList.clear()
                messageId.split(",").forEach {
                    sceneList.add(it)
                }
            } catch (e: Exception) {

            }
        }
        UserPraiseManager.setMarketPackageName(market)

    }

    private fun calculateDaysCount(start: Long, end: Long): Int { // 计算两个时间戳所跨越的自然日数（含首尾两天）
        val startCalendar = Calendar.getInstance().apply {
            timeZone = TimeZone.getDefault()
            timeInMillis = start
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val startTime = startCalendar.timeInMillis

        // This reuses the same Calendar instance, which works only because startTime was already
        // read from it.
        val endCalendar = startCalendar.apply {
            timeInMillis = end
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Both ends are truncated to local midnight and one is added. Start 23:00 on day 1 and end
        // 01:00 on day 2 give 1 + 1 = 2; times on the same day give 1.
        return ((endCalendar.timeInMillis - startTime) / (1000 * 60 * 60 * 24)).toInt() + 1
    }

    private fun showAppReviewInner() {
        MnaContext.currentActivity?.let {
            // The show time is saved before the callback runs, even if no callback is set. Nothing
            // happens when there is no current activity.
            KeyValueStore.putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis())
            callback?.invoke(it)
        }
    }

    fun showByScene(sceneId: String) {
        if (!canUse) {
            LogHelper.logVerbose("$TAG -> 总开关关闭")
            return
        }

        if (!sceneList.contains(sceneId)) {
            LogHelper.logVerbose("$TAG -> 该场景[${sceneId}]不处理")
            return
        }

        // The scene count is saved before the remaining checks, so it counts every whitelisted
        // call, whether or not a prompt follows.
        val sceneCount = KeyValueStore.getInt(KEY_APP_REVIEW_SCENE_COUNT, 0) + 1
        KeyValueStore.putInt(KEY_APP_REVIEW_SCENE_COUNT, sceneCount)


        val timeDiff = calculateDaysCount(
            KeyValueStore.getLong(KEY_APP_REVIEW_FIRST_USE, 0),
            System.currentTimeMillis()
        )
        if (timeDiff <= showUseTimeLimit) {
            LogHelper.logVerbose("$TAG -> 未达到最小显示天数，当前是使用的第 $timeDiff 天，需要大于 $showUseTimeLimit 天")
            return
        }


        val useCount = KeyValueStore.getInt(KEY_APP_REVIEW_USE_COUNT, 0)
        if (useCount <= showUseCountLimit) {
            LogHelper.logVerbose("$TAG -> 未达到最小使用次数，当前是使用的第 ${useCount} 次，需要大于 $showUseCountLimit 次")
            return
        }

        if (sceneCount <= showSceneCountLimit) {
            LogHelper.logVerbose("$TAG -> 未达到最小场景次数，当前是场景的第 ${sceneCount} 次，需要大于 $showSceneCountLimit 次")
            return
        }


        // If no prompt has been shown, the stored time is 0, so the day count runs from 1970 and
        // passes any normal interval.
        val showInterval = calculateDaysCount(
            KeyValueStore.getLong(KEY_LAST_SHOW_TIME, 0L),
            System.currentTimeMillis()
        )
        if (showInterval <= showTimeInterval) {
            LogHelper.logVerbose("$TAG -> 未达到最小显示间隔，距离上一次显示是 $showInterval 天前，需要大于 $showTimeInterval 次")
            return
        }


        showAppReviewInner()

    }

    fun navigateToGooglePlay(
        context: Context
    ) {
        try {
            val packageName = MnaContext.appContext?.packageName ?: ""

            // 尝试通过market://协议在Google Play中直接打开应用详情页
            try {
                // setPackage limits this intent to the Play Store app. If it is missing,
                // ActivityNotFoundException triggers the web-page fallback.
                val googlePlayIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("market://details?id=$packageName")
                    setPackage("com.android.vending")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(googlePlayIntent)
            } catch (e: ActivityNotFoundException) {
                // 降级处理：通过网页链接打开应用详情页
                val webIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // The web intent starts only if some activity can handle it; otherwise the call
                // does nothing.
                if (webIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(webIntent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The popup gets three actions: the first only closes it, and the second and third both open
     * the store and then close it.
     */
    fun showMnaReview(activity: Activity) {
        LogHelper.logVerbose("$TAG -> 显示 自定义 的评分弹窗")
        ComposeCompatPopup.newInstance(activity = activity) {
            MnaAppReviewCompose({
                dismissOnUI()
            }, {
                if (MnaContext.isXriverMode) {
                    UserPraiseManager.launchMarket(activity)
                } else {
                    navigateToGooglePlay(activity)
                }
                dismissOnUI()
            }, {
                if (MnaContext.isXriverMode) {
                    UserPraiseManager.launchMarket(activity)
                } else {
                    navigateToGooglePlay(activity)
                }
                dismissOnUI()
            })
        }?.showOnUI()
    }
}
