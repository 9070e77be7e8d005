/*
 * Fetches the player's nickname, avatar, sex and user id for a logged-in user and publishes them
 * through the user's login LiveData. A JSON request with action getNickName is posted
 * asynchronously. On a non-empty reply, the current user info is copied, filled from the reply and
 * the login result, and published, then a speedTest score action follows. Every failure path ends
 * in notifyUserInfoFailed with the same message.
 */
package com.mitator.xspeed.data.user

import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.core.user.api.entity.UserInfoDataResp
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import unnamed.ContentHolder
import unnamed.MnaBaseRequest
import unnamed.ResultCallback2
import unnamed.toRequestBody

/**
 * 获取玩家基本信息
 * @receiver 用户对象
 * @param ret 登陆回包信息
 */
fun MnaUser.getUserInfo(ret: UserLoginRet, platform: Int) {
    val baseRequest = MnaBaseRequest()
    baseRequest.action = "getNickName"
    val body = baseRequest.toJson().toString().toRequestBody()
    UserNetWorkApi.apiService
        .getUserInfo(body)
        .enqueue(object : ResultCallback2<ContentHolder<UserInfoDataResp>>() {
            override fun onSuccess(mnaResponse: ContentHolder<UserInfoDataResp>) {
                val userInfo = mnaResponse.content
                if (userInfo != null) {
                    // Edits a clone, so the object that observers already hold is not changed
                    // before the new value is set.
                    val tempInfo = this@getUserInfo.userInfo.clone()
                    tempInfo.openId = ret.userId
                    tempInfo.headIconUrl = userInfo.headimgurl
                    tempInfo.nickName = userInfo.nickname
                    tempInfo.sex=userInfo.sex
                    tempInfo.userType = 0
                    tempInfo.midasUserId = userInfo.userid
                    this@getUserInfo.loginUserLiveData.value = tempInfo
                    UserNetWorkApi.doUserScoreAction(ret, "speedTest")
                } else {
                    MnaContext.showToastIfForeground("获取个人信息失败（-3）")
                    this@getUserInfo.notifyUserInfoFailed(ret, "获取个人信息失败（-3）")
                }
            }

            override fun onError(code: Int, msg: String) {
                MnaContext.showToastIfForeground("获取个人信息失败（-3）")
                // Delegates so the failure notice is sent from one place; this path adds the toast
                // first.
                onLoginError(code, msg)
            }

            override fun onLoginError(code: Int, msg: String) {
                this@getUserInfo.notifyUserInfoFailed(ret, "获取个人信息失败（-3）")
            }
        })
}
