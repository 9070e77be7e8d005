/*
 * A base Compose activity that starts a third-party login and acts on its result. onCreate
 * registers the instance with UserLoginManager2, with MnaLogin's always-notify listeners and with
 * IntentCallbackHolder's new-intent hook. onDestroy removes these, but the last two only while the
 * manager still points at this instance. A login starts from a new intent or from the QR-login
 * activity result; results come back through OnLoginNotify. OnLoginNotify finishes the page on
 * success and shows a toast on failure.
 */
package com.mitator.xspeed.common.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.Composable
import com.zallalia.android.common.compose.base.BaseComposeActivity
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import unnamed.ContentRender
import unnamed.IntentCallbackHolder
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.ToastUtils
import unnamed.UserLoginManager2

open class MnaBaseLoginActivity : BaseComposeActivity(), MnaLogin.LoginListener {


    /**
     * If MnaLogin accepts the intent as a login result, localLogin carries it on. Otherwise the
     * "platform" extra is parsed as an int (0 if it can't be parsed), mapped with
     * ePlatform.fromCode, and used to start a non-forced login. The !! throws when fromCode
     * returns null for that code.
     */
    private fun handleIntent(intent: Intent) {
        if (MnaLogin.handleIntent(intent)) {
            LogHelper.logDebug("handle login result intent")
            MnaLogin.localLogin()
        } else {
            startLogin(ePlatform.fromCode(NumberParser.parseInt(intent.getStringExtra("platform"), 0))!!, false)
        }
    }

    private fun handleLogout() {
        UserLoginManager2.getInstance().logout(false)
    }

    @SuppressLint("StringFormatMatches")
    private fun onLoginInfo(loginRet: UserLoginRet) {
        Log.i("lwtor", "onLoginInfo --> $loginRet")
        // Code 0 is the only case that finishes the activity. Every listed non-zero code shows its
        // message and then logs out. For example, 3103 shows login_too_frequent formatted with
        // 3103, then calls handleLogout.
        when (loginRet.code) {
            0 -> {
                finish()
            }

            1000 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.qq_not_installed, loginRet.code)
                )
                handleLogout()
            }

            1001 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.qq_version_low, loginRet.code)
                )
                handleLogout()
            }

            1002 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_canceled, loginRet.code)
                )
                handleLogout()
            }

            1003 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.qq_login_fail, loginRet.code)
                )
                handleLogout()
            }

            1004 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.qq_network_error, loginRet.code)
                )
                handleLogout()
            }

            2000 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.wx_not_installed, loginRet.code)
                )
                handleLogout()
            }

            2001 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.wx_version_low, loginRet.code)
                )
                handleLogout()
            }

            2002 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_canceled, loginRet.code)
                )
                handleLogout()
            }

            2003 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_denied, loginRet.code)
                )
                handleLogout()
            }

            2004 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.wx_login_fail, loginRet.code)
                )
                handleLogout()
            }

            3100 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.token_invalid, loginRet.code)
                )
                handleLogout()
            }

            3103 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_too_frequent, loginRet.code)
                )
                handleLogout()
            }

            3104 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.network_exception, loginRet.code)
                )
                handleLogout()
            }

            3105 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.server_error, loginRet.code)
                )
                handleLogout()
            }

            // Codes 4002 to 4006 build their message without the code as a format argument, unlike
            // the codes above.
            4002 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_err_gms_server_missing)
                )
                handleLogout()
            }

            4003 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_err_gms_server_expired)
                )
                handleLogout()
            }

            4004 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_err_gms_server_forbid)
                )
                handleLogout()
            }

            4005 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_err_gms_version_error)
                )
                handleLogout()
            }

            4006 -> {
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.login_err_gms_server_updating)
                )
                handleLogout()
            }

            else -> {
                // An unlisted code shows the general error with its code, but does not log out and
                // leaves the page open.
                ToastUtils.showShortToast(
                    this,
                    getString(R.string.general_login_error, loginRet.code)
                )
            }
        }

    }

    /**
     * Only QQ and WX pass; any other platform is just logged. The manager always logs out first.
     * With needForce it only records the platform and does not call login here. Without needForce
     * it calls login.
     */
    private fun startLogin(platform: ePlatform, needForce: Boolean) {
        if (ePlatform.QQ == platform || ePlatform.WX == platform) {
            UserLoginManager2.getInstance().logout(false)
            if (needForce) {
                UserLoginManager2.getInstance().setLoginPlatform(platform)
            } else {
                UserLoginManager2.getInstance().login(platform)
            }
        } else {
            LogHelper.logDebug("bad login platform")
        }
    }

    override fun OnLoginNotify(loginRet: UserLoginRet) {
        Log.i("lwtor", "OnLoginNotify --> $loginRet")
        // Results with login mode 4 are dropped, so they cause no toast, no logout and no finish.
        if (loginRet.getLoginMode() != 4) {
            onLoginInfo(loginRet)
        }
    }

    override fun getActivityRootContentRender(): ContentRender =
        object : ContentRender {
            @Composable
            override fun Content() {
                // getLoginViewRender is called inside Content, so the open method (and any
                // subclass override) is resolved each time this composable runs.
                getLoginViewRender().Content()
            }
        }

    open fun getLoginViewRender(): ContentRender {
        return LoginViewRenderer()
    }

    /**
     * super runs first. For request code 100, a RESULT_OK with platform "qq" starts a forced QQ
     * login. Platform "wx" passes the returned intent, which may carry wx_code, to handleIntent.
     * Any other platform, or a result that isn't OK, is only logged as cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogHelper.logDebug("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACTIVITY_CODE_QRLOGIN) {
            if (resultCode == RESULT_OK) {
                // QrCodeLoginActivity.handleLogin always attaches an intent when it sets
                // RESULT_OK, so data is non-null on this path for that sender.
                val platform = data!!.getStringExtra("platform")
                if (platform == "qq") {
                    startLogin(ePlatform.QQ, true)
                } else if (platform == "wx") {
                    handleIntent(data)
                } else {
                    MnaContext.logDebug("登录已取消")
                }
            } else {
                MnaContext.logDebug("登录已取消")
            }
        } else {
            // Every other request code is forwarded to the login manager unchanged.
            UserLoginManager2.getInstance().onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //必须有这个
        UserLoginManager2.getInstance().setActivity(this)
        // Removed again with removeLoginListener in onDestroy; that removal does not depend on the
        // ownership check there.
        MnaLogin.addNotifyAlwaysLoginListener(this)
        // The lambda captures this instance. It is removed only by the guarded branch in
        // onDestroy.
        IntentCallbackHolder.addOnNewIntentListener { intent: Intent ->
            handleIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MnaLogin.removeLoginListener(this)
        // only if still its own: a finished page is destroyed after the next login page set them
        if (UserLoginManager2.getInstance().activity === this) {
            IntentCallbackHolder.removeOnNewIntentListener()
            UserLoginManager2.getInstance().setActivity(null)
        }
    }

    companion object {
        /**
         * onActivityResult treats only this request code as the result of the QR-login page.
         */
        const val ACTIVITY_CODE_QRLOGIN = 100
    }

}
