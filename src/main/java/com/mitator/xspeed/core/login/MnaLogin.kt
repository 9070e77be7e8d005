/*
 * Wraps the login manager singleton and fans its results out to app listeners and to a LiveData
 * holding the current login result. init must run first: it sets up the manager and installs
 * LibLoginApiListener, which filters manager callbacks, updates the LiveData and forwards results
 * to the listener given to init. notifyLogin stores a result and passes it to every
 * always-listener. Action listeners are one-shot and are cleared after a successful result.
 * doActionWithSpecialLogin uses them to defer a success or failure callback until a login result
 * arrives.
 */
package com.mitator.xspeed.core.login

import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import com.mitator.xspeed.router.RouterHelper
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.LaunchIntentResult
import unnamed.LogHelper
import unnamed.LoginModule
import unnamed.UserLoginListener
import unnamed.UserLoginManager2

object MnaLogin {
    val LOG_TAG = "MnaLogin-> "
    private var hasInit = false

    private var mMnaLoginListener: LoginListener? = null
    /**
     * Kept across every notifyLogin call; the add method skips duplicates.
     */
    private val mUserAlwaysNotifyListenerList = CopyOnWriteArrayList<LoginListener>()
    /**
     * Notified on the next successful login and then cleared. The copy-on-write list lets a
     * listener remove itself while the list is being iterated.
     */
    private val mUserActionNotifyListenerList = CopyOnWriteArrayList<LoginListener>()
    internal val mLoginRetLiveData:MutableLiveData<UserLoginRet> by lazy {
        MutableLiveData<UserLoginRet>()
    }

    // 上一次动作回调
    private val mLastActionListener = object : LoginListener {
        // Callbacks of the most recent doActionWithSpecialLogin call. A later call overwrites
        // them, so only the latest pending action runs.
        var successAction: (() -> Unit)? = null
        var failedAction: (() -> Unit)? = null
        // Removes itself first so that the notifyActionLogin pass does not call it again for the
        // same result. A failure in login mode 1 shows a toast before the failure callback runs.
        override fun OnLoginNotify(ret: UserLoginRet) {
            removeNotifyActionLoginListener(this)
            if (ret.isSuccess(true)) {
                successAction?.invoke()
            } else {
                LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}login failed:$ret")
                if (ret.getLoginMode() == 1) {
                    showLoginFailedToast()
                }
                failedAction?.invoke()
            }
        }
    }

    @Synchronized
    private fun getLocalSavedLoginRet(): UserLoginRet {
        return UserLoginManager2.getInstance().getLoginRecord()
    }

    fun addNotifyActionLoginListener(listener: LoginListener) {
        if (!mUserActionNotifyListenerList.contains(listener)) {
            mUserActionNotifyListenerList.add(listener)
        }
    }
    fun addNotifyAlwaysLoginListener(listener: LoginListener) {
        if (!mUserAlwaysNotifyListenerList.contains(listener)) {
            mUserAlwaysNotifyListenerList.add(listener)
        }
    }

    fun addUserInnerInterface(platform: ePlatform?, bq: LoginModule?) {
        UserLoginManager2.getInstance().registerInterface(platform, bq)
    }

    /**
     * 检查登录
     */
    fun autoLogin() {
        LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}autoLogin")
        UserLoginManager2.getInstance().tryAutoLogin()
    }

    /**
     * Also drops a queued last-action listener, so neither of its pending callbacks will run.
     */
    fun clearLogin() {
        mUserActionNotifyListenerList.clear()
    }
    fun doActionWithLastLogin(successAction: () -> Unit, failedAction: () -> Unit) {
        val lastRecord = getLocalSavedLoginRet()
        doActionWithSpecialLogin(ePlatform.fromCode(lastRecord.platform),{successAction.invoke()},{failedAction.invoke()})
    }
    fun doActionWithLogin(successAction: () -> Unit, failedAction: () -> Unit){
        doActionWithSpecialLogin(ePlatform.None,{successAction.invoke()},{failedAction.invoke()})
    }
    fun doActionWithSpecialLogin(platform: ePlatform, successAction: () -> Unit, failedAction: () -> Unit) {
        LogHelper.logTaggedVerbose("MnaLogin-> ", "${LOG_TAG}JYLogin : ${isLogin()}")
        // When already logged in, the success action runs at once on the caller's thread.
        // Otherwise it is parked on mLastActionListener and the login page is opened.
        if (isLogin()) {
            successAction.invoke()
        } else {
            mLastActionListener.successAction = successAction
            mLastActionListener.failedAction = failedAction
            addNotifyActionLoginListener(mLastActionListener)
            showLogin()
        }
    }

    fun getLoginRet(): UserLoginRet {
        // Prefers the in-memory result, falling back to the manager's saved record before any
        // result has been set.
        return mLoginRetLiveData.value ?: getLocalSavedLoginRet()
    }

    val loginRet: UserLoginRet
        /**
         * JvmName keeps this getter from clashing with getLoginRet() in the JVM signature.
         */
        @JvmName("loginRetValue") get() = getLoginRet()

    /**
     * 获取登录状态信息
     */
    val loginRetLiveData: MutableLiveData<UserLoginRet>
        get() = mLoginRetLiveData

    fun handleIntent(intent: Intent): Boolean {
        return UserLoginManager2.getInstance().handleIntent(intent)
    }

    /**
     * 初始化所有支持的用户登录方式
     */
    @Synchronized
    fun init(listener: LoginListener?) {
        LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}init， hasInit: $hasInit")
        // Repeat calls return early, so a listener passed to any later call is ignored.
        if (hasInit) {
            return
        }
        hasInit = true

        if (listener != null) {
            mMnaLoginListener = listener
        }
        UserLoginManager2.getInstance().init(MnaContext.appContext)
        UserLoginManager2.getInstance().setUserListener(LibLoginApiListener())
    }

    @Synchronized
    fun isGuestLogin(): Boolean {
        val loginRet = getLoginRet()
        return loginRet.isSuccess(true) && loginRet.platform == 4
    }

    @Synchronized
    fun isLogin(): Boolean {
        val loginRet = getLoginRet()
        val isLoginOK = loginRet.isSuccess(true)
        LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}isLogin $isLoginOK : $loginRet")
       return isLoginOK
    }

    fun isLoginNow(): Boolean {
        LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}autoLogin")
        return UserLoginManager2.getInstance().isLoggedIn
    }
    fun localLogin() {
        LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}localLogin")
        UserLoginManager2.getInstance().localLogin()
    }

    fun logout() {
        UserLoginManager2.getInstance().logout(true)
    }

    /**
     * 通知动作onlogin监听者
     */
    @Synchronized
    fun notifyActionLogin(ret: UserLoginRet) {
        Log.i("lwtor", "[MnaLogin] -> notify action login, count=${mUserActionNotifyListenerList.size}")
        // The list is cleared after the loop, so each action listener fires for one successful
        // result at most. An exception from one listener is logged and does not stop the rest.
        if (mUserActionNotifyListenerList.size > 0) {
            for (listener in mUserActionNotifyListenerList) {
                try {
                    listener.OnLoginNotify(ret)
                } catch (e: Exception) {
                    LogHelper.logTaggedError(LOG_TAG, "${LOG_TAG}OnLoginNotify catch Exception")
                    e.printStackTrace()
                }
            }
            mUserActionNotifyListenerList.clear()
        } else {
            LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}OnLoginNotify:none listener to notify")
        }
    }

    /**
     * 通知所有logon监听者
     */
    @Synchronized
    fun notifyLogin(ret: UserLoginRet) {
        // The LiveData receives a new UserLoginRet filled by copyFrom, not the ret object itself.
        val loginRet = UserLoginRet()
        loginRet.copyFrom(ret)

        // MutableLiveData's value setter must run on the main thread, so notifyLogin must be
        // called there.
        mLoginRetLiveData.value = loginRet
        LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}notifyLogin：$ret")
        // The last-action listener runs before the always-listeners and on any result, success or
        // failure. Other action listeners are reached only on success, below.
        if (mUserActionNotifyListenerList.contains(mLastActionListener)) {
            mLastActionListener.OnLoginNotify(ret)
        }

        if (mUserAlwaysNotifyListenerList.size > 0) {
            for (listener in mUserAlwaysNotifyListenerList) {
                try {
                    listener.OnLoginNotify(ret)
                } catch (e: Exception) {
                    LogHelper.logTaggedError(LOG_TAG, "${LOG_TAG}OnLoginNotify catch Exception")
                    e.printStackTrace()
                }
            }
        } else {
            LogHelper.logTaggedVerbose(LOG_TAG, "${LOG_TAG}OnLoginNotify:none always listener to notify")
        }

        if (ret.isSuccess(true)) {
            notifyActionLogin(ret)
        }
    }

    fun onPause() {
        UserLoginManager2.getInstance().onPause()
    }

    fun removeLoginListener(listener: LoginListener?) {
        if (mUserAlwaysNotifyListenerList.contains(listener)) {
            mUserAlwaysNotifyListenerList.remove(listener)
        }
    }
    fun removeNotifyActionLoginListener(listener: LoginListener) {
        if (mUserActionNotifyListenerList.contains(listener)) {
            mUserActionNotifyListenerList.remove(listener)
        }
    }

    /**
     * 展示登录页面
     */
    fun showLogin() {
        RouterHelper.openPageByRouter("login")
    }

    fun showLoginFailedToast() {
        MnaContext.apply {
            showToastIfForeground(getStringById(AppResources.StringIds.common_login_bad))
        }
    }

    interface LoginListener {
        fun OnLoginNotify(ret: UserLoginRet)
    }

    class LibLoginApiListener : UserLoginListener {
        override fun OnLoginNotify(ret: UserLoginRet) {
            LogHelper.logTaggedWarning(LOG_TAG, "${LOG_TAG}OnLoginNotify from LibLoginApi:$ret")
            val isOK = ret.isSuccess(true)
            if (isOK) {
                // Successful results are normalised to status 0 and code 0 before being stored or
                // forwarded.
                ret.status = 0
                ret.code = 0

                // A mode 3 result that isSameAs the stored one is dropped, so it reaches neither
                // the LiveData nor the init listener.
                if (ret.isSameAs(mLoginRetLiveData.value, false) && ret.getLoginMode() == 3) {
                    LogHelper.logTaggedError(LOG_TAG, "${LOG_TAG}OnLoginNotify login token is same, skip notify !!!!!")
                } else {
                    mLoginRetLiveData.value = ret
                    mMnaLoginListener?.OnLoginNotify(ret)
                }
            } else if (ret.getLoginMode() == 4) {
                mLoginRetLiveData.value = ret
                mMnaLoginListener?.OnLoginNotify(ret)
            } else {
                mMnaLoginListener?.OnLoginNotify(ret)
            }
        }

        /**
         * Wake-up results are ignored.
         */
        override fun OnWakeupNotify(ret: LaunchIntentResult) {}
    }
}
