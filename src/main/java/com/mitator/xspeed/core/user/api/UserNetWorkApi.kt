/*
 * Sends score requests for a login result and merges their responses into the live profile. A
 * request is the common action parameters plus updateTime and needRealtimePayment, encoded by
 * Base64Helper and sent to the score or ov/score endpoint depending on Xriver mode.
 * UserScoreCallback receives the reply and calls updateUserInfo, which writes the merged profile
 * to MnaUser's LiveData and reports a result code to the listener.
 */
package com.mitator.xspeed.core.user.api

import android.text.TextUtils
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.core.user.UserScoreCallback
import com.mitator.xspeed.core.user.api.entity.UserScoreResponse
import com.mitator.xspeed.data.user.UserInfo
import com.mitator.xspeed.data.user.vip.VipInfo
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import org.json.JSONObject
import unnamed.Base64Helper
import unnamed.LogHelper

/**
 * User network API
 */
object UserNetWorkApi {

    /**
     * Created once, when this object is first used; being a var, it can be replaced.
     */
    var apiService: ApiService = MnaNetWorkApi.createDefaultRetrofit().create(ApiService::class.java)

    fun doUserScoreAction(ret: UserLoginRet?, action: String) {
        doUserScoreAction(ret, action, null)
    }

    fun getRequestCommonParaJSONObject(ret: UserLoginRet, action: String): JSONObject {
        return MnaNetWorkApi.buildActionParams(ret, action)
    }

    /**
     * If adding a field throws, the empty string is returned, which doUserScoreAction treats as
     * not logged in and sends nothing.
     */
    fun getRequestParaString(ret: UserLoginRet, action: String, needRealtimePayment: Boolean): String {
        var jsonString = ""
        val jsonObject = getRequestCommonParaJSONObject(ret, action)
        try {
            jsonObject.put("updateTime", "0")
            jsonObject.put("needRealtimePayment", if (needRealtimePayment) "1" else "0")
            jsonString = jsonObject.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonString
    }

    fun updateUserInfo(reqOpenid: String, reqAction: String, resultCode: Int, response: UserScoreResponse?,
                       listener: UserScoreCallback.ActionResponseListener?) {
        LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "updateUserInfo:$response")
        // With no content, the profile is left untouched and the listener gets -3.
        if (null == response) {
            if (reqAction.endsWith(SCORE_ACTION_GET_SELF_INFO)) {
                MnaContext.showToastIfForeground("获取信息失败（-3）")
            }
            listener?.onResult(-3)
            return
        }
        // Works on a copy; if the copy's openId is not the requesting one, it starts from a blank
        // UserInfo so no field of another account carries over.
        var userInfo: UserInfo? = MnaUser.getUserInfo().clone()
        if (userInfo?.openId != reqOpenid) {
            userInfo = UserInfo()
        }
        userInfo?.let { user ->
            user.openId = reqOpenid
            // An empty txcUserData in the response keeps the value already held.
            if (!TextUtils.isEmpty(response.txcUserData)) {
                user.txcUserData = response.txcUserData
            }
            // 0 -正常用户，1 -轻度用户
            user.isLightUser = (response.isLightUser > 0)
            // When levelScore is missing, all five level fields become 0.
            user.accDays = response.levelScore?.accDays ?: 0
            user.level = response.levelScore?.level ?: 0

            user.curLevel = response.levelScore?.curLevel ?: 0
            user.nextLevel = response.levelScore?.nextLevel ?: 0

            user.score = response.levelScore?.score ?: 0
            user.right = response.right
            user.privilege = response.privilege ?: ""
            user.vipInfo = response.vip ?: VipInfo()

            // Only type 1 is reset here, to 0, and only when the server no longer reports logOff
            // 1.
            if (user.userType == 1) {
                if (response.logOff != 1) {
                    user.userType = 0
                }
            }
            user.isMoaUser = (response.accUserType == 1)

            // setValue publishes immediately and, by the LiveData contract, must run on the main
            // thread.
            MnaUser.getLoginUserLiveData().setValue(user)
            // logOff 1: the server no longer holds this login, so the user is asked to log in again
            if (response.logOff == 1) MnaUser.setUserType(1)
            LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "userInfoResponse ->$response")

            if (reqAction.endsWith(SCORE_ACTION_GET_SELF_INFO)) {
            }
            // The listener gets the server's own result code, so callers treat only 0 as success.
            listener?.onResult(resultCode)
        }
    }

    fun doUserScoreAction(ret: UserLoginRet?, action: String, listener: UserScoreCallback.ActionResponseListener?) {
        // Exact matches only: needRealtimePayment is true for speedTest and getSelfInfo, unlike
        // the suffix checks elsewhere.
        doUserScoreAction(ret, action, action == SCORE_ACTION_LOGIN || action == SCORE_ACTION_GET_SELF_INFO, listener)
    }

    /**
     * 刷新积分，获取个人信息
     */
    fun doUserScoreAction(ret: UserLoginRet?, action: String, needRealtimePayment: Boolean, listener: UserScoreCallback.ActionResponseListener?) {
        // A null login result drops the request silently, and the listener is never called.
        if (ret == null) {
            return
        }
        val requestBody = getRequestParaString(ret, action, needRealtimePayment)
        LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "doUserScoreAction action:$action ,requestBody:$requestBody")
        if (!TextUtils.isEmpty(requestBody)) {
            (if (!MnaContext.isXriverMode()) {
                apiService.scoreAction(Base64Helper.toRequestBody(requestBody))
            } else {
                apiService.scoreActionForXriver(Base64Helper.toRequestBody(requestBody))
            })
                .enqueue(UserScoreCallback(ret, action, listener))
        } else {
            // No request is sent here either, and the listener is not called.
            LogHelper.logTaggedError(MnaLogin.LOG_TAG, "not login")
        }
    }
}
