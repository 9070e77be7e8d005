package com.mitator.xspeed.base.email.announcement

import android.text.TextUtils

import com.mitator.xspeed.base.email.api.EmailApi

import kotlin.jvm.JvmStatic

import unnamed.AnnouncementMarqueeBean
import unnamed.EmailListResponse
import unnamed.ResultCallback2
import unnamed.TimeUtil
import unnamed.LogHelper.logDebug
import unnamed.LogHelper.logNotice

/**
 * Holds the last marquee announcement in memory for the life of the process; the getters and
 * setters are what callers share.
 */
object AnnouncementHelper {
    private const val TAG = "AnnouncementHelper:::"
    private var cachedBean: AnnouncementMarqueeBean? = null

    @JvmStatic
    fun getCachedBean(): AnnouncementMarqueeBean? = cachedBean

    @JvmStatic
    fun setCachedBean(bean: AnnouncementMarqueeBean?) {
        cachedBean = bean
    }


    /**
     * Hands the first unread marquee email to the callback, or null when there is none or the
     * request fails. The callback runs at most once.
     */
    private fun fetchMarqueeEmail(callback: ((AnnouncementMarqueeBean?) -> Unit)?) {
        EmailApi.getEmailListAsync("", "marquee", "", object : ResultCallback2<EmailListResponse>() {
            override fun onSuccess(response: EmailListResponse) {
                val emailListData = response.data
                val emailDetailList = emailListData?.emailDetailList
                if (emailDetailList != null) {
                    for (emailDetail in emailDetailList) {
                        val sceneType = emailDetail.sceneType
                        // Matches by substring, so any scene type containing "marquee" qualifies.
                        if (sceneType?.contains("marquee") == true) {
                            val isRead = emailDetail.isRead
                            // 取第一封未读的跑马灯邮件
                            if (isRead != 1) {
                                callback?.invoke(AnnouncementMarqueeBean().apply {
                                    action = emailDetail.jumpUrl ?: ""
                                    content = emailDetail.title ?: ""
                                    val createDateTime = TimeUtil.parseToMillis(emailDetail.cTime, "yyyy-MM-dd HH:mm:ss")
                                    // The creation time is cut down to its date part for display.
                                    createDate = TimeUtil.getDateEN(createDateTime, "yyyy-MM-dd")
                                    expireDate = emailDetail.expTime ?: ""
                                })
                                return
                            }
                        }
                    }
                }

                callback?.invoke(null)
            }

            override fun onError(code: Int, message: String) {
                super.onError(code, message)
                callback?.invoke(null)
            }
        })
    }

    @JvmStatic
    fun isAnnouncementAvailable(): Boolean {
        val bean = cachedBean
        return if (bean != null && !TextUtils.isEmpty(bean.content)) {
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun init() {
    }

    fun getAnnouncementMarqueeBean(callback: ((AnnouncementMarqueeBean?) -> Unit)?) {

        val bean = cachedBean
        // A cached bean is returned as is, with no second expiry check.
        if (bean != null) {
            callback?.invoke(bean)
        } else {
            fetchMarqueeEmail { result ->
                logDebug("$TAG getMarqueeEmail result:$result")
                // When the fetch yields null, the callback is not invoked from this branch.
                if (result != null) {
                    // The expiry text is parsed with the full date-time pattern, unlike the
                    // date-only createDate.
                    val expire = TimeUtil.parseToMillis(result.expireDate, "yyyy-MM-dd HH:mm:ss")
                    if (System.currentTimeMillis() >= expire) {
                        logNotice("${TAG}already expire")
                        // An expired announcement clears the cache so it is not shown again.
                        setCachedBean(null)
                        callback?.invoke(null)
                        return@fetchMarqueeEmail
                    }
                    setCachedBean(result)
                    callback?.invoke(getCachedBean())
                }
            }
        }

    }

}
