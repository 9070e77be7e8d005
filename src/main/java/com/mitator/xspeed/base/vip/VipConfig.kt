/*
 * Fetches the member-ad configuration and splits it up: VIP privilege entries go to
 * PrivilegeManager, and special dialog entries are cached here by key. canShowSpecialDialog and
 * recordShowSpecialDialog then throttle each special dialog per user through CountLimiter, using
 * the cached dialog's interval and times.
 */
package com.mitator.xspeed.base.vip

import android.text.TextUtils
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.data.user.vip.SpecialDialogInfo
import java.util.concurrent.ConcurrentHashMap
import unnamed.ContentHolder
import unnamed.CountLimiter
import unnamed.LogHelper
import unnamed.ResultCallback2
import unnamed.ScoreService
import unnamed.VipConfig2
import unnamed.toRequestBody

object VipConfig {

    private var specialDialogs = ConcurrentHashMap<String, SpecialDialogInfo>()

    fun canShowSpecialDialog(key: String): Boolean {
        val dialog = getSpecialDialogInfo(key)?.dialog
        // Before the config loads, or for an unknown key, both interval and times default to 1.
        return CountLimiter.isAllowed(key + MnaUser.instance.userInfo.openId, dialog?.interal ?: 1, dialog?.times ?: 1)
    }

    fun getSpecialDialogInfo(key: String): SpecialDialogInfo? {
        return specialDialogs[key]
    }

    fun initVipPrivilegeAndDialog() {

        val paraStr = UserNetWorkApi.getRequestParaString(MnaLogin.loginRet, "getMemberAd", true)

        // Xriver mode calls a separate endpoint with the same request body and response type.
        val remoteCall = if (MnaContext.isXriverMode()) {
            ScoreService.instance.getApiService().getMemberAdForXriver(
                toRequestBody(paraStr)
            )
        } else {
            ScoreService.instance.getApiService().getMemberAd(
                toRequestBody(paraStr)
            )
        }

        remoteCall.enqueue(object : ResultCallback2<ContentHolder<VipConfig2>>() {
            override fun onSuccess(response: ContentHolder<VipConfig2>) {
                PrivilegeManager.setVipPrivilege(response.content?.vipPrivileges)

                response.content?.specialDialogs?.let {
                    it.forEach { item ->
                        if (!TextUtils.isEmpty(item.key)) {
                            specialDialogs[item.key] = item
                        }
                    }
                }
            }

            // On failure nothing is cached, so the defaults stay in effect until a later call
            // succeeds.
            override fun onError(errorCode: Int, msg: String) {
                super.onError(errorCode, msg)
                LogHelper.logDebug("getMemberAd onError errorCode:$errorCode,msg:$msg")
            }
        })
    }

    fun recordShowSpecialDialog(key: String) {
        val dialog = getSpecialDialogInfo(key)?.dialog
        // Mirrors the key and the interval default of canShowSpecialDialog so that both stay
        // paired.
        CountLimiter.record(key + MnaUser.instance.userInfo.openId, dialog?.interal ?: 1)
    }
}
