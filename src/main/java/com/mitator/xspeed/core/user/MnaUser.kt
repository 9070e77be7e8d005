/*
 * Keeps the signed-in user's profile in a lazily created LiveData and falls back to the stored
 * profile whenever no value has been set. Login notifications reach this object only after init
 * has registered the listener with MnaLogin. A successful login is forwarded to MnaLogin, then a
 * profile fetch and a getSelfInfo score request start. The score response is merged into the
 * LiveData by UserNetWorkApi.updateUserInfo, and the current profile is then saved to
 * UserInfoStore. Failed logins either clear the stored user, log out, or are forwarded, depending
 * on loginMode and platform.
 */
package com.mitator.xspeed.core.user

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.api.SCORE_ACTION_GET_SELF_INFO
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.data.user.UserInfo
import com.mitator.xspeed.data.user.getUserInfo
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import com.mitator.xspeed.router.RouterHelper
import java.util.HashMap
import unnamed.BaseResponse
import unnamed.ExpiredLoginHelper
import unnamed.LogHelper
import unnamed.ResultCallback2
import unnamed.UserInfoStore

object MnaUser {
    @JvmField
    val instance: MnaUser = this
    private val logTag: String = "MnaUser-> "
    @get:JvmName("loginUserLiveDataValue")
    val loginUserLiveData: MutableLiveData<UserInfo> by lazy {
        MutableLiveData<UserInfo>()
    }
    private val loginListener: MnaLogin.LoginListener =
        LoginNotifyListener()

    private class LoginNotifyListener : MnaLogin.LoginListener {
        override fun OnLoginNotify(ret: UserLoginRet) {
            LogHelper.logInfo("OnLoginNotify from MnaLogin:$ret")

            // A success is forwarded to MnaLogin before the profile refresh starts, and the later
            // checks are skipped.
            if (ret.isSuccess(true)) {
                MnaLogin.notifyLogin(ret)
                onLoginSucceeded(ret)
                return
            }

            // A failed result with loginMode 4 is still forwarded, but the stored user is wiped
            // and observers receive a blank profile.
            if (ret.loginMode == 4) {
                MnaLogin.notifyLogin(ret)
                clearUserInfo()
                return
            }

            // Other failures on platforms 1 and 2 trigger a logout instead of being forwarded; any
            // other platform passes the failed result on unchanged.
            when (ret.platform) {
                1 -> {
                    MnaLogin.logout()
                }

                2 -> {
                    MnaLogin.logout()
                }

                else -> {
                    MnaLogin.notifyLogin(ret)
                }
            }
        }
    }

    /**清除用户信息*/
    private fun clearUserInfo() {
        UserInfoStore.clearStoredUser()
        // An empty UserInfo is posted rather than null, so once it lands getUserInfo returns this
        // blank object instead of falling back to the stored profile.
        loginUserLiveData.postValue(UserInfo())
    }

    /**本地缓存用户信息*/
    private fun getCachedUserInfo(): UserInfo {
        return UserInfoStore.loadUserInfo()
    }

    private fun fetchUserInfo(ret: UserLoginRet) {
        when (ret.platform) {
            // The two-argument call resolves to the getUserInfo imported from the data package,
            // not to this object's own parameterless getUserInfo; platform 4 or any unlisted value
            // is only logged.
            1, 2, 3, 5, 6, 7 -> {
                getUserInfo(ret, ret.platform)
            }

            else -> notifyUserInfoFailed(ret, "getUserInfoLiveData bad platform -1")
        }
    }

    private fun openLoginPage(platform: ePlatform) {
        val params = HashMap<String, String>().also { it["platform"] = platform.code.toString() }
        RouterHelper.openPageByRouter("login", params)
    }

    /**
     * Returns true only for userType 1 (re-login with the given callback) or 2 (handleExpired); a
     * null user or any other type does nothing and returns false.
     */
    fun handleExpiredUser(user: UserInfo?, activity: Activity, reLoginListener: unnamed.ResultCallback2<BaseResponse?>?): Boolean {
        //登录过期处理
        var isExpired = false
        if (null != user) {
            when (user.userType) {
                1 -> {
                    isExpired = true
                    ExpiredLoginHelper.reLogin(activity, reLoginListener)
                }
                2 -> {
                    isExpired = true
                    ExpiredLoginHelper.handleExpired(activity)
                }
            }
        }
        return isExpired
    }

    fun onLoginSucceeded(ret: UserLoginRet) {
        fetchUserInfo(ret)
        // updateUserInfo sets the LiveData before this listener runs, so on result 0 the freshly
        // merged profile is the one saved; any other code is only logged.
        UserNetWorkApi.doUserScoreAction(ret, SCORE_ACTION_GET_SELF_INFO, object : UserScoreCallback.ActionResponseListener {
            override fun onResult(result: Int) {
                if (0 == result) {//缓存用户信息
                    UserInfoStore.saveUserInfo(getUserInfo())
                } else {
                    notifyUserInfoFailed(ret, "doOtherLoginAction error")
                }
            }
        })
    }

    fun getLogTag() = logTag

    val userInfo: UserInfo
        @JvmName("userInfoValue") get() = getUserInfo()

    val cachedUserInfo: UserInfo
        @JvmName("cachedUserInfoValue") get() = getCachedUserInfo()

    fun getUserInfo(): UserInfo {
        // The stored profile is reloaded on every call while the LiveData holds no value; the
        // loaded object is not put into the LiveData.
        return loginUserLiveData.value?.let { it } ?: getCachedUserInfo()
    }

    fun getLoginUserLiveData(): MutableLiveData<UserInfo> = loginUserLiveData

    fun init() {
        LogHelper.logDebug(logTag + "init")
        MnaLogin.init(loginListener)
    }

    fun notifyUserInfoFailed(loginRet: UserLoginRet, message: String) {
        LogHelper.logDebug("notifyUserInfoFailed: $message $loginRet")
    }

    fun doNothing() {
    }

    fun setUserType(userType: Int) {
        // Changes the current profile object itself, then posts it, so observers see the new type
        // only after the main thread handles the post.
        val userInfo = getUserInfo().apply {
            this.userType = userType
        }
        loginUserLiveData.postValue(userInfo)
    }

}
