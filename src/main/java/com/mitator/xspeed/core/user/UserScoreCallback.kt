/*
 * Handles the response of one score request for a given login result and action. A success passes
 * the content and server code to UserNetWorkApi.updateUserInfo, which merges it into the live
 * profile and reports to the listener, and the current profile is then saved. Both error paths
 * only hand the error code to the listener.
 */
package com.mitator.xspeed.core.user

import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.api.SCORE_ACTION_GET_SELF_INFO
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.core.user.api.entity.UserScoreResponse
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import unnamed.ContentHolder
import unnamed.LogHelper
import unnamed.ResultCallback2
import unnamed.UserInfoStore

/**
 * 积分接口请求的回调
 */
class UserScoreCallback(loginRet: UserLoginRet, private var action: String, private var callback: ActionResponseListener?) : ResultCallback2<ContentHolder<UserScoreResponse>>() {

    var loginRet: UserLoginRet = loginRet

    private fun showToast(message: String) {
        MnaContext.showToastIfForeground(message)
    }

    override fun onError(code: Int, msg: String) {
        LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "MnaUserInfoCallback onError ->$code")
        // Matches by suffix, so any action ending in getSelfInfo counts; the toast appears only
        // when isOfficial is true.
        if (action.endsWith(SCORE_ACTION_GET_SELF_INFO)) {
            if (MnaContext.isOfficial()) {
                showToast("获取个人信息失败($code)")
            }
        }
        callback?.onResult(code)
    }

    override fun onLoginError(code: Int, msg: String) {
        LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "userInfoResponse onError ->$code")
        callback?.onResult(code)
    }

    override fun onSuccess(mnaResponse: ContentHolder<UserScoreResponse>) {
        LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "MnaUserInfoCallback onSuccess:$mnaResponse")
        val response: UserScoreResponse? = mnaResponse.content
        // 处理个人信息
        UserNetWorkApi.updateUserInfo(loginRet.userId, action, mnaResponse.code, response, callback)
        // Runs even when the content was null and nothing was merged, in which case the unchanged
        // profile is saved again.
        UserInfoStore.saveUserInfo(MnaUser.getUserInfo())
    }

    interface ActionResponseListener {
        fun onResult(result: Int)
    }
}
