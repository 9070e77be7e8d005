/*
 * Runs the login screen. Each value the LoginViewModel's loginType emits reports a click event,
 * logs, and starts LoginCore.login with the shared LoginCallback. The callback turns each outcome
 * into a message on toastMessage, which opens a dialog, then sets a result code and finishes. A
 * successful login also saves the user, starts AccelerateService and posts an AccountEvent.
 * Activity results are handed back to LoginCore so that it can drive the flow it started.
 */
package com.tencent.xriver.ui.tabpersonal.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.databinding.ActivityLoginBinding
import com.tencent.xriver.R
import com.tencent.xriver.report.ReportTracker
import com.tencent.xriver.core.AppSession
import com.tencent.xriver.core.login.LoginCore
import com.tencent.xriver.core.login.LoginListener
import com.tencent.xriver.core.login.LoginResult
import com.tencent.xriver.core.login.LoginStatus
import com.tencent.xriver.data.user.LoginType
import com.tencent.xriver.data.user.UserInfo
import com.tencent.xriver.data.user.UserRepository
import com.tencent.xriver.events.AccountEvent
import com.tencent.xriver.ui.BaseActivity
import com.tencent.xriver.ui.common.MessageDialog
import com.tencent.xriver.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.get

class LoginActivity : BaseActivity() {
    /**
     * Resolved through Koin when the activity is constructed, before onCreate runs.
     */
    private val userRepository: UserRepository = get()
    /**
     * One instance serves every login attempt. It is inner so that it can call setResult, finish
     * and viewModel on this activity.
     */
    private val loginCallback = LoginCallback()
    private lateinit var binding: ActivityLoginBinding
    private lateinit var viewModel: LoginViewModel

    companion object {
        /**
         * These result codes go to the caller. The back button returns 1, so the caller can tell
         * it apart from a cancel, which returns 4.
         */
        private const val LOGININ_RESULT_OK = 2
        private const val LOGININ_RESULT_FAILED = 3
        private const val LOGININ_RESULT_CANCEL = 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The viewModel must be assigned before the binding and the observers, because both read
        // it.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.login_activity)
        // Without a lifecycle owner, the layout's LiveData bindings would not update.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        //登陆点击事件
        observeLoginType()

        //弹窗
        viewModel.toastMessage.observe(this, Observer {
            // Each message opens a new dialog, even when the activity finishes right after.
            MessageDialog(this, it).show()
        })

        findViewById<Button>(R.id.btnBack).setOnClickListener {
            setResult(1)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on, whatever its requestCode, with no filtering here.
        LoginCore.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    private fun observeLoginType() {
        viewModel.loginType.observe(this, Observer {
            when (it) {
                // Any type other than the two named ones reports the ELSE event.
                LoginType.QQ -> ReportTracker.reportEvent("EVENT_CLICKED_LOGIN_QQ")
                LoginType.WECHAT -> ReportTracker.reportEvent("EVENT_CLICKED_LOGIN_WX")
                else -> ReportTracker.reportEvent("EVENT_CLICKED_LOGIN_ELSE")
            }
            BuglyLog.d("LoginActivity", "start login in $it type")
            val loginCore = LoginCore.getInstance()
            // Only UNINSTALLED is handled here. Every other outcome is left to loginCallback.
            when (loginCore.login(this, it, loginCallback)) {
                LoginStatus.UNINSTALLED -> {
                    // For any other type, UNINSTALLED shows nothing.
                    if (it == LoginType.QQ) {
                        MessageDialog(this, resources.getString(R.string.qq_not_installed)).show()
                    } else if (it == LoginType.WECHAT) {
                        MessageDialog(this, resources.getString(R.string.wechat_not_installed)).show()
                    }
                }
                else -> {

                }
            }
        })
    }

    inner class LoginCallback : LoginListener {
        /**
         * 登录成功
         */
        override fun onLoginSuccess(loginResult: LoginResult) {
            //保存用户信息
            val userInfo = loginResult.userInfo

            // A success without userInfo is treated as a failure: it gives the failed message and
            // LOGININ_RESULT_FAILED.
            if (userInfo != null) {
                val status = loginResult.status
                // UserInfo is built from positional arguments, so their order must match its
                // constructor.
                userRepository.saveUserInfo(
                    UserInfo(
                        true,
                        loginResult.uid,
                        userInfo.nickname,
                        status.openId,
                        status.accessToken,
                        userInfo.avatar,
                        status.refreshToken,
                        status.type,
                        status.expireTime
                    )
                )
                // Runs only after the user info is saved and before the LOGIN event is posted.
                AppSession.AccelerateService.getInstance().start()
                EventBus.getDefault().post(AccountEvent(AccountEvent.Type.LOGIN))
                viewModel.showMessage(ResourceHelper.getString(R.string.login_success))
                setResult(LOGININ_RESULT_OK)
            } else {
                viewModel.showMessage(ResourceHelper.getString(R.string.login_failed))
                setResult(LOGININ_RESULT_FAILED)
            }

            // Both branches end here, so every success callback closes the screen.
            finish()
        }

        override fun onLoginFailed(e: Exception) {
            viewModel.showMessage(ResourceHelper.getString(R.string.login_failed))

            setResult(LOGININ_RESULT_FAILED)
            finish()
        }

        override fun onLoginCancel() {
            viewModel.showMessage(ResourceHelper.getString(R.string.login_cancel))

            setResult(LOGININ_RESULT_CANCEL)
            finish()
        }

        /**
         * The start and finish hooks are left empty, so they change nothing.
         */
        override fun onLoginStart() {

        }

        override fun onLoginFinish() {

        }
    }
}
