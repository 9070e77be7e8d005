/*
 * Coordinates login across per-platform LoginModule instances held in a map keyed by ePlatform.
 * Each public call picks a module by the current login platform, the launch platform or its
 * argument, and delegates to it. Module results come back through UserListenerImpl, which maps the
 * code and passes it to notifyLogin. notifyLogin and notifyWakeup post messages to a Handler, and
 * its handleMessage forwards them to the single external UserLoginListener. init must run first:
 * most entry points return early while hasInit is false, and without init mUiHandler stays null,
 * so notifications are dropped. handleIntent records a wake-up type that localLogin or switchUser
 * consume and reset to 103004.
 */
package com.mitator.xspeed.lib.login.user.inner

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.zallalia.android.lib.log.ZLog
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import java.util.concurrent.ConcurrentHashMap
import unnamed.BackgroundExecutor
import unnamed.KeyValueStore
import unnamed.LaunchIntentResult
import unnamed.LoginModule
import unnamed.LoginReporter
import unnamed.NumberParser
import unnamed.UserLoginListener
import unnamed.UserLoginManager
import unnamed.UserTask

class UserModule : UserLoginManager {

    companion object {
        const val LOG_TAG = "LoginModule "
        const val CONFIG_KEY_LAST_LOGIN = "com.mitator.xspeed.core.login.last"

        private const val MSG_NOTIFY_LOGIN = 1
        private const val MSG_NOTIFY_WAKEUP = 2
    }

    /**
     * Starts as Guest and is replaced in init by the persisted value. After that it changes on
     * every setLoginPlatform call, including those made when a result arrives in notifyLogin or
     * OnLoginNotify.
     */
    private var mLoginPlatform = ePlatform.Guest;
    /**
     * Written only in handleIntent, from the platform of the launch result; it stays None when no
     * platform module produced a launch result.
     */
    private var mLaunchPlatform = ePlatform.None;

    // 应用启动平台
    private var mStartPlatForm: ePlatform? = null;

    /**
     * Together with mLoginTimes this is the login() rate-limit window; the value is in epoch
     * seconds.
     */
    private var mFirstLoginTime: Long = 0;
    private var mLoginTimes: Int = 0;
    /**
     * Epoch seconds of the last onPause. 0 means never paused, which turns off the 300-second
     * quick-return check in localLogin.
     */
    private var mPauseTime: Long = 0;
    private var hasInit = false;
    /**
     * Set by loginWithLocalRecord and cleared only in notifyLogin, so a second local-record login
     * is refused until some result has been notified.
     */
    private var isCheckLoginNow: Boolean = false;

    /**
     * Set by handleIntent. localLogin and switchUser read it and then reset it to 103004, so each
     * launch decision is used once.
     */
    private var mWakeUpLoginType: Int = 103004;


    /**
     * Only one listener is kept; while it is null, results reach
     * notifyLoginAsync/notifyWakeupAsync and are only logged.
     */
    private var mUserListener: UserLoginListener? = null;
    /**
     * Created in init on BackgroundExecutor looper 0; while it is null, sendMessage is skipped and
     * the notification is lost.
     */
    private var mUiHandler: Handler? = null;

    /**
     * One instance is given to every registered module, so all module callbacks funnel into the
     * same OnLoginNotify/OnWakeupNotify.
     */
    private val mUserListenerImp = UserListenerImpl();


    // 业务-SDK 的映射
    private val mPlatformModuleMap: ConcurrentHashMap<ePlatform, LoginModule> = ConcurrentHashMap()

    /**
     * 从外面系统中启动,确认具体的标识
     */
    private fun checkWakeUpLoginType(): Int {
        // When both platforms are None, no record is read at all.
        if (mLoginPlatform == ePlatform.None && mLaunchPlatform == ePlatform.None) {
            return 103001;
        }

        // A platform with no registered module gives a null record, which counts as invalid below.
        val localModule = getUserInnerInterface(mLoginPlatform)
        val localRet = localModule?.getLoginRecord();
        val launchModule = getUserInnerInterface(mLaunchPlatform);
        val launchRet = launchModule?.getLoginRecord();

        localRet?.let {
            ZLog.e("localRet :$localRet");
        }
        launchRet?.let {
            ZLog.e("launchRet :$launchRet");
        }

        // A record counts only if it exists and has a non-empty userId.
        val localValid = localRet != null && !TextUtils.isEmpty(localRet.userId);
        val launchValid = launchRet != null && !TextUtils.isEmpty(launchRet.userId);

        val sameUser = localValid && launchValid && localRet?.userId == launchRet?.userId;

        ZLog.e("localValid:$localValid" + ";launchValid:$launchValid" + ";sameUser:$sameUser")

        // Outcomes: local valid and launch invalid gives 103004; both valid with different userIds
        // gives 103003; both invalid gives 103001; both valid with the same user, or only launch
        // valid, falls through to 103002. Example: local "a", launch "b" gives sameUser false, so
        // 103003.
        if (localValid) {
            if (!launchValid) {
                return 103004;
            } else if (!sameUser) {
                return 103003;
            }

        } else {
            if (!launchValid) {
                //如果从其他QQ 应用拉起,本地和拉起应用同时没有数据
                return 103001;
            }
        }
        return 103002;
    }

    /**
     * Uses the module of mLaunchPlatform. If none is registered (including None when no launch
     * result was seen), the listener gets status 1, code 3100.
     */
    private fun loginWithLaunchRecord() {
        val launchModule = getUserInnerInterface(mLaunchPlatform);
        if (launchModule != null) {
            // 由拉起记录登陆
            launchModule.loginWithLaunchRecord();
        } else {
            // 拉起errCode 不支持
            val loginRet = UserLoginRet();
            loginRet.status = 1;
            loginRet.code = 3100;
            notifyLogin(loginRet);
        }
    }

    /**
     * Guarded by isCheckLoginNow. The flag is set before delegating and cleared only when
     * notifyLogin runs, whether on the module's result or the failure path below.
     */
    private fun loginWithLocalRecord(auto: Boolean) {
        ZLog.w(LOG_TAG, "${LOG_TAG}loginWithLocalRecord is auto：$auto");
        if (isCheckLoginNow) {
            ZLog.k(LOG_TAG, "${LOG_TAG}loginWithLocalRecord is login now");
            return;
        }
        isCheckLoginNow = true;

        // With true, the persisted platform is reloaded only if the current platform is None.
        updateLoginPlatform(true)
        val loginModule = getUserInnerInterface(mLoginPlatform)
        if (loginModule != null) {
            // 由本地记录登陆
            loginModule.loginWithLocalRecord(auto);
        } else {
            val loginRet = UserLoginRet();
            loginRet.status = 1;
            loginRet.code = 3100;
            loginRet.message = "loginWithLocalRecord use bad login platform ";
            notifyLogin(loginRet);
        }
    }


    /**
     * 103002 and 103004 become 3302, 103003 becomes 3303, and every other value, including 103001,
     * becomes 3301.
     */
    private fun mapWakeupRetFlag(inFlag: Int): Int {
        ZLog.q(LOG_TAG, "${LOG_TAG}mapWakeupRetFlag:" + inFlag);

        var retFlag = 3301;
        when (inFlag) {
            103002, 103004 -> retFlag = 3302;
            103003 -> retFlag = 3303;
        }
        ZLog.q(LOG_TAG, "${LOG_TAG}mapWakeupRetFlag:" + retFlag);
        return retFlag;
    }

    /**
     * 用户登录/注销通知
     */
    private fun notifyLogin(ret: UserLoginRet?) {
        // Clearing here releases the loginWithLocalRecord guard for success and failure alike, and
        // also on logout or rate-limit notices.
        isCheckLoginNow = false;
        var loginRet = ret;
        // A null result is replaced by status 1, code -1. A real result makes its platform code
        // the current, persisted login platform.
        if (null == loginRet) {
            loginRet = UserLoginRet();
            loginRet.status = 1;
            loginRet.code = -1;
            loginRet.message = "notify game login ret is null";
        } else {
            setLoginPlatform(ePlatform.fromCode(loginRet.platform));
        }
        // Delivery goes through mUiHandler, so the listener runs on that handler's looper thread
        // rather than the caller's.
        val msg = Message();
        msg.what = MSG_NOTIFY_LOGIN;
        msg.obj = loginRet;
        mUiHandler?.sendMessage(msg);
    }

    /**
     * Runs on the handler thread via UiHandler.handleMessage.
     */
    private fun notifyLoginAsync(loginRet: UserLoginRet) {
        ZLog.e("notifyLoginAsync start $loginRet");
        if (mUserListener != null) {
            mUserListener?.OnLoginNotify(loginRet);
            ZLog.q(LOG_TAG, "${LOG_TAG}mUserListener.OnLoginNotify");
        } else {
            ZLog.w(LOG_TAG, "${LOG_TAG}ERROR-UserListener not set");
        }
        ZLog.q(LOG_TAG, "${LOG_TAG}notifyLoginAsync finished");
    }


    /**
     * 找回密码/唤醒
     */
    private fun notifyWakeup(launchResult: LaunchIntentResult?) {
        // The code is rewritten in place on the caller's object, and that same object is what the
        // listener receives.
        if (launchResult != null) {
            launchResult.code = mapWakeupRetFlag(launchResult.code);
        }

        val msg = Message();
        msg.what = MSG_NOTIFY_WAKEUP;
        msg.obj = launchResult;
        mUiHandler?.sendMessage(msg);
    }

    /**
     * Runs on the handler thread via UiHandler.handleMessage.
     */
    private fun notifyWakeupAsync(launchResult: LaunchIntentResult) {
        ZLog.q(LOG_TAG, "${LOG_TAG}notifyWakeupAsync start $launchResult");
        if (mUserListener != null) {
            mUserListener?.OnWakeupNotify(launchResult);
            ZLog.q(LOG_TAG, "${LOG_TAG}mUserListener.OnWakeupNotify")
        } else {
            ZLog.w(LOG_TAG, "${LOG_TAG}ERROR-UserListener not set");
        }
        ZLog.q(LOG_TAG, "${LOG_TAG}notifyWakeupAsync finished");
    }

    /**
     * 设置当前账户
     */
    override fun setLoginPlatform(loginPlatform: ePlatform) {
        // Keeps memory and KeyValueStore in step; the platform's code is stored as an int under
        // CONFIG_KEY_LAST_LOGIN.
        mLoginPlatform = loginPlatform;
        KeyValueStore.putInt(CONFIG_KEY_LAST_LOGIN, loginPlatform.code);
    }

    /**
     * 拉起指定平台登录
     * @param platform 平台
     */
    private fun startLogin(platform: ePlatform) {
        // An unsupported platform only logs: the listener gets no notification and the current
        // platform is unchanged. Otherwise the platform becomes current right after module.login()
        // returns, not when the login succeeds.
        ZLog.q(LOG_TAG, "${LOG_TAG}startLogin() -> $platform");

        val loginModule = getUserInnerInterface(platform)
        if (loginModule == null) {
            ZLog.w(LOG_TAG, "${LOG_TAG}startLogin() platform not support: $platform");
            return;
        } else {
            // 用户手动选择平台登陆
            loginModule.login();
            setLoginPlatform(platform);
        }
    }

    /**
     * 更新最近登陆平台
     */
    private fun updateLoginPlatform(setDefaultToQQ: Boolean) {
        ZLog.q(LOG_TAG, "${LOG_TAG}updateLoginPlatform start ：$mLoginPlatform")
        // init passes false, so it always reloads. loginWithLocalRecord passes true, so it reloads
        // only when the current platform is None. The stored string goes through NumberParser and
        // ePlatform.fromCode and is written back through setLoginPlatform.
        if (!setDefaultToQQ || ePlatform.None == mLoginPlatform) {
            val codeStr = KeyValueStore.getString(CONFIG_KEY_LAST_LOGIN, "")
            val code = NumberParser.parseInt(codeStr, 4)
            mLoginPlatform = ePlatform.fromCode(code)
            setLoginPlatform(mLoginPlatform)
            ZLog.q(LOG_TAG, "${LOG_TAG}updateLoginPlatform end ：$mLoginPlatform")
        }
    }

    /**
     * Returns null when no module was registered for the platform; callers treat that as
     * unsupported.
     */
    fun getUserInnerInterface(platform: ePlatform): LoginModule? {
        return mPlatformModuleMap[platform]
    }


    /***********************************************************************
     * 接口实现
     */

    /**
     * 设置平台实现
     */
    override fun addUserInnerInterface(platform: ePlatform, userInnerInterface: LoginModule) {
        // Registering again for the same platform replaces the earlier module. Each module reports
        // back through the shared mUserListenerImp.
        mPlatformModuleMap[platform] = userInnerInterface
        userInnerInterface.setUserListener(mUserListenerImp)
    }

    /**
     * 登录行为执行
     */
    override fun autoLogin() {

        // Ignored before init. The switch defaults to true when nothing is stored, so auto login
        // runs unless it was turned off explicitly.
        if (!hasInit) {
            ZLog.k(LOG_TAG, "${LOG_TAG}login has not init");
            return;
        }

        // Auto login passes true to loginWithLocalRecord and shares the same in-progress guard as
        // localLogin and switchUser.
        val isOpen = KeyValueStore.getBoolean("JYP_AUTO_CHECK_LOGIN_SWITCH", true)
        if (isOpen) {
            loginWithLocalRecord(true)
        } else {
            ZLog.q(LOG_TAG, "${LOG_TAG} auto login has been closed!");
        }

    }

    /**
     * 获取当前用户登录信息
     */
    override fun getLoginRecord(): UserLoginRet {
        // The module's record is returned with its code passed through that module's mapLoginCode.
        // With no module, a new record with status 1, code 3100 is returned.
        val userInnerInterface = getUserInnerInterface(mLoginPlatform)
        var loginRet: UserLoginRet;
        if (userInnerInterface != null) {
            loginRet = userInnerInterface.getLoginRecord();
            //修改登录接口错误码
            loginRet.code = userInnerInterface.mapLoginCode(loginRet.code)
        } else {
            ZLog.q(LOG_TAG, "${LOG_TAG} loginModule is null:mLoginPlatform=" + mLoginPlatform);
            loginRet = UserLoginRet();
            loginRet.status = 1;
            loginRet.code = 3100;
        }
        return loginRet;
    }

    override fun getLoginPlatform(): ePlatform {
        return mLoginPlatform
    }

    override fun getStartPlatform(): ePlatform {

        // Lazily defaults to None so the non-null assertion below cannot fail.
        if (mStartPlatForm == null) {
            mStartPlatForm = ePlatform.None;
        }
        return mStartPlatForm!!;
    }

    /**
     * 获取SDK 对应的Module 对外实现类
     */
    override fun getModuleObj(platform: ePlatform): Any? {

        // Null when the platform has no module; otherwise whatever the module's getModuleObj
        // returns.
        return if (mPlatformModuleMap.containsKey(platform)) mPlatformModuleMap[platform]?.getModuleObj() else null;
    }

    /**
     * 处理拉起的 Intent
     * @return true: Intent 改变了,需要继续处理用户的登录/跳转
     */
    override fun handleIntent(intent: Intent?): Boolean {
        // Returns false before init. An intent with no extras takes the local-login path at the
        // end.
        ZLog.q(LOG_TAG, "${LOG_TAG}handleLauncherIntent");
        if (!hasInit) {
            ZLog.k(LOG_TAG, "${LOG_TAG}login has not init");
            return false;
        }
        if (intent != null && intent.extras != null) {
            ZLog.c(intent)

            var launchResult: LaunchIntentResult? = null;

            // QQ and GOOGLE are both asked unconditionally. When a GOOGLE module is registered,
            // its return value, even null, replaces QQ's.
            getUserInnerInterface(ePlatform.QQ)?.apply {
                launchResult = this.handleIntent(intent);
            } ?: ZLog.q(LOG_TAG, "${LOG_TAG}qqLoginModule is null");

            getUserInnerInterface(ePlatform.GOOGLE)?.apply {
                launchResult = this.handleIntent(intent);
            } ?: ZLog.q(LOG_TAG, "${LOG_TAG}googleLoginModule is null");

            // WX is consulted only if the earlier modules left the result null.
            if (launchResult == null) {
                ZLog.q(LOG_TAG, "${LOG_TAG}qq login handle intent is null")
                getUserInnerInterface(ePlatform.WX)?.apply {
                    launchResult = this.handleIntent(intent);
                } ?: ZLog.q(LOG_TAG, "${LOG_TAG}wxLoginModule is null");
            }

            // With no launch result: the start platform falls back to None if unset, the wake-up
            // type becomes 103004, and false is returned.
            if (launchResult == null) {
                ZLog.w(LOG_TAG, "${LOG_TAG}wx handleLauncherIntent ret is null");
                if (mStartPlatForm == null) {
                    mStartPlatForm = ePlatform.None;
                }
                mWakeUpLoginType = 103004;
                return false;
            }

            ZLog.e(launchResult.toString());

            // The start platform is fixed by the first intent that yields a result; later intents
            // only change mLaunchPlatform.
            mLaunchPlatform = ePlatform.fromCode(launchResult!!.platform)
            if (mStartPlatForm == null) {
                mStartPlatForm = mLaunchPlatform;
            }

            // 103004 and 103002 are kept as reported; any other code is recomputed from the stored
            // records. Example: a module reports 103001, the local user is "a" and the launch user
            // is "b", so the code becomes 103003 and the listener later receives 3303.
            var loginType = launchResult!!.code;
            if (103004 != loginType && 103002 != loginType) {
                loginType = checkWakeUpLoginType();
                launchResult!!.code = loginType;
            }
            // notifyWakeup rewrites launchResult.code into a 33xx flag in place, so mWakeUpLoginType takes
            // the 1030xx value saved in loginType beforehand; localLogin matches on those 1030xx
            // values.
            notifyWakeup(launchResult);
            mWakeUpLoginType = loginType;
            ZLog.q(LOG_TAG, "${LOG_TAG}mWakeUpLoginType:$mWakeUpLoginType")
            return true;
        }
        // Reached when the intent is null or has no extras.
        ZLog.q(LOG_TAG, "${LOG_TAG}not start from special platform, local login");
        if (mStartPlatForm == null) {
            mStartPlatForm = ePlatform.None;
        }
        mWakeUpLoginType = 103004;
        return false;
    }

    /**
     * 模块初始化
     */
    override fun init(ctx: Context) {
        // Repeated calls return early, so the handler and platform load happen once.
        ZLog.q(LOG_TAG, "${LOG_TAG}UserModule start");

        if (hasInit) {
            return;
        }
        hasInit = true;

        // The handler is bound to looper 0 of BackgroundExecutor; notifyLoginAsync and
        // notifyWakeupAsync run on that looper's thread.
        val uiLooper = BackgroundExecutor.getInstance().getLooper(0);
        mUiHandler = UiHandler(uiLooper!!);


        // 更新登陆平台信息
        updateLoginPlatform(false);

        ZLog.q(LOG_TAG, "${LOG_TAG}UserModule end：$mLoginPlatform");
    }

    override fun isLoginNow(): Boolean {
        return isCheckLoginNow;
    }

    /**
     * 按唤醒类型使用拉起记录或本地记录登录
     */
    override fun localLogin() {
        // 103002 logs in from the launch record; 103004 logs in from the local record; other
        // values, such as 103001 and 103003, do nothing but reset the type.
        ZLog.q(LOG_TAG, "${LOG_TAG}localLogin:$mWakeUpLoginType");
        if (!hasInit) {
            ZLog.k(LOG_TAG, "${LOG_TAG}login has not init");
            return;
        }

        val curStampTime = System.currentTimeMillis() / 1000;
        when (mWakeUpLoginType) {
            103002 -> {
                loginWithLaunchRecord();
            }
            103004 -> {
                // Example: paused at t=1000, now t=1200, so 200 ≤ 300 and nothing happens. The
                // return skips the reset below, but the type is already 103004.
                if (mPauseTime != 0L && (curStampTime - mPauseTime) <= 300) {
                    ZLog.w(LOG_TAG, "${LOG_TAG}go back is so quick");
                    return;
                }
                loginWithLocalRecord(false);
            }
        }
        mWakeUpLoginType = 103004;
    }

    /**
     * 指定平台的登录流程
     */
    override fun login(platform: ePlatform) {
        // Up to three calls start a login and increment the count. After that, a call more than 60
        // seconds after the first call restarts the window with count 1; otherwise it reports code
        // 3103 without starting. Example: calls at t=0, 10 and 20, then t=50 is rejected and t=61
        // starts a new window.
        ZLog.q(LOG_TAG, "${LOG_TAG}login() platform=$platform, times=$mLoginTimes");
        if (!hasInit) {
            ZLog.k(LOG_TAG, "${LOG_TAG}login has not init");
            return;
        }

        // 登录调用频率限制(限制1分钟内最多调用3次login, 超过3次不再拉起登录页面)
        if (mLoginTimes >= 3) {
            val uptimeSecond = System.currentTimeMillis() / 1000;
            if (uptimeSecond - mFirstLoginTime > 60) {
                ZLog.q(LOG_TAG, "${LOG_TAG}login() rate limit reset")
                mFirstLoginTime = uptimeSecond;
                startLogin(platform);
                mLoginTimes = 1;
            } else {
                ZLog.w(LOG_TAG, "${LOG_TAG}login() rate limit exceeded");
                val loginRes = UserLoginRet();
                loginRes.platform = platform.code;
                loginRes.status = 1;
                loginRes.code = 3103;
                loginRes.message = "login to quick, login three time during one minute";
                notifyLogin(loginRes);
            }
        } else {
            // The window start is taken only on the first call (count 0); the count rises even
            // when startLogin finds no module.
            if (mLoginTimes < 1) {
                mFirstLoginTime = System.currentTimeMillis() / 1000;
            }
            startLogin(platform);
            mLoginTimes++;
        }
    }

    /**
     * Every registered module's logout is called. With notifyListener, the listener receives
     * loginMode 4, status 1, code 3100. That result carries the current platform, so notifyLogin
     * leaves the persisted platform unchanged.
     */
    override fun logout(notifyListener: Boolean) {
        ZLog.q(LOG_TAG, "${LOG_TAG}logout");
        //由具体SDK 完成所有状态的清理
        val entrySet = mPlatformModuleMap.entries
        val iterator = entrySet.iterator()
        while (iterator.hasNext()) {
            iterator.next().value.logout()
        }

        if (notifyListener) {
            val loginResult = UserLoginRet()
            loginResult.setLoginMode(4)
            loginResult.status = 1
            loginResult.code = 3100
            loginResult.message = "user logout"
            loginResult.platform = mLoginPlatform.code
            notifyLogin(loginResult)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // QQ is tried first. GOOGLE is tried only when the QQ module is missing or returns false,
        // and GOOGLE's own return value is not used.
        ZLog.c(intent);


        var bActResult = getUserInnerInterface(ePlatform.QQ)?.onActivityResult(requestCode, resultCode, intent) ?: false
        ZLog.q(LOG_TAG, "${LOG_TAG}onActivityResult[QQLoginModule]:$bActResult");

        if (!bActResult) {
            getUserInnerInterface(ePlatform.GOOGLE)?.onActivityResult(requestCode, resultCode, intent)
        }

    }

    override fun onPause() {
        // Read by localLogin for the 300-second quick-return check.
        mPauseTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 指定平台的二维码流程
     */
    override fun qrcodeLogin(platform: ePlatform) {
        // Ignored before init. For QQ the platform is stored as current even when no QQ module is
        // registered; for any other platform only a warning is logged.
        if (!hasInit) {
            ZLog.k(LOG_TAG, "${LOG_TAG}login has not init");
            return;
        }

        val loginModule: LoginModule?
        if (platform == ePlatform.QQ) {
            //qq扫码登录
            loginModule = getUserInnerInterface(platform)
            loginModule?.qrcodeLogin();
            setLoginPlatform(ePlatform.QQ)
        } else {
            ZLog.w(LOG_TAG, "${LOG_TAG}only qq need qrcodeLogin");
        }
    }

    /**
     * 设置用户用户登录/输出回调
     */
    override fun setUserListener(listener: UserLoginListener) {
        // Replaces any earlier listener; later notifications go only to this one.
        ZLog.q(LOG_TAG, "${LOG_TAG}UserModule OK-setUserListener");
        mUserListener = listener;
    }

    /**
     * 切换用户(处理找回密码/账户切换)
     */
    override fun switchUser(switchToLaunchUser: Boolean): Boolean {
        // Always returns true and resets the wake-up type, so a later localLogin goes through the
        // local-record path.
        if (switchToLaunchUser) {
            // 由拉起用户信息登陆
            loginWithLaunchRecord();
        } else {
            // 由本地用户信息登陆
            loginWithLocalRecord(false);
        }
        mWakeUpLoginType = 103004;
        return true;
    }

    /**
     * InnerObject
     */
    private inner class UserListenerImpl : UserLoginListener {
        /**
         * 用户登录/注销通知
         */
        override fun OnLoginNotify(loginRet: UserLoginRet) {
            // The platform is set first so that mapLoginCode comes from the reported platform's
            // module. Without a module the code is kept as is.
            ZLog.q(LOG_TAG, "${LOG_TAG}OnLoginNotify:$loginRet");
            setLoginPlatform(ePlatform.fromCode(loginRet.platform));

            //修改登录接口错误码
            val errorCode = getUserInnerInterface(mLoginPlatform)?.mapLoginCode(loginRet.code) ?: loginRet.code
            loginRet.code = errorCode


            // A mapped code of 0 adds a new UserTask to LoginReporter; any other code removes the
            // "AutoLogin" task.
            if (errorCode == 0) {
                val userTask = UserTask();
                ZLog.q(LOG_TAG, "${LOG_TAG} add UserTask:$userTask")
                LoginReporter.getInstance().addTask(userTask);
            } else {
                LoginReporter.getInstance().removeTask("AutoLogin");
            }

            notifyLogin(loginRet);
        }

        /**
         * 找回密码调转
         */
        override fun OnWakeupNotify(ret: LaunchIntentResult) {
            notifyWakeup(ret)
        }
    }


    /**
     * UIHandler
     */
    private inner class UiHandler(looper: Looper) : Handler(looper) {
        /**
         * Runs on the handler's looper. The message kind decides which listener callback msg.obj
         * is cast for.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_NOTIFY_LOGIN -> {
                    val loginRecord = msg.obj as UserLoginRet
                    notifyLoginAsync(loginRecord);
                }
                MSG_NOTIFY_WAKEUP -> {
                    notifyWakeupAsync(msg.obj as LaunchIntentResult);
                }
            }
        }
    }

}
