/*
 * Builds a settings screen from a preference XML and fits its login entry and QoS switch to the
 * current user state. When the view is created, the logout entry is titled by login state, and the
 * QoS switch is turned off if no phone number is stored. Clicks pass through
 * onPreferenceTreeClick. The logout entry either confirms and runs a full logout, or opens the
 * login screen. The QoS switch either turns QoS off and saves the last phone number, or shows a
 * phone-entry dialog whose cancel and back actions undo the switch. State is shared across the
 * "XRIVER" store, the default SharedPreferences that back the switch, and the PhoneNumberValidator
 * singleton.
 */
package com.tencent.xriver.ui.tabpersonal.settings

import android.content.DialogInterface
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.preference.PreferenceScreen
import android.preference.SwitchPreference
import android.text.TextUtils
import android.view.View

import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.R
import com.tencent.xriver.XRiverApplication
import com.tencent.xriver.report.ReportTracker
import com.tencent.xriver.core.AccelerateService
import com.tencent.xriver.core.qos.PhoneNumberValidator
import com.tencent.xriver.core.login.LoginCore
import com.tencent.xriver.core.login.LoginListener
import com.tencent.xriver.core.login.LoginResult
import com.tencent.xriver.data.user.UserRepository
import com.tencent.xriver.events.AccountEvent
import com.tencent.xriver.ui.common.CustomAlertDialog
import com.tencent.xriver.ui.common.CustomEditDialog
import com.tencent.xriver.ui.tabpersonal.login.LoginActivity
import com.tencent.xriver.utils.ResourceHelper
import com.tencent.xriver.utils.SharedPrefProvider

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.get

class SettingsFragment : PreferenceFragment() {
    private val userRepository: UserRepository = get()
    /**
     * Store named "XRIVER", read and written through the application content resolver; it holds
     * userPhone, last_phone_num and is_open_4g_qos.
     */
    private val prefProvider = SharedPrefProvider("XRIVER")
    private val contentResolver = XRiverApplication.instance.applicationContext.contentResolver
    /**
     * Set in onCreate and cleared in onDestroy, so doLogout only reaches LoginCore while the
     * fragment is alive.
     */
    private var loginListener: LoginListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        BuglyLog.i("SettingsFragment", "SettingsFragment: onCreate")
        super.onCreate(savedInstanceState)
            loginListener = DefaultLoginCallback()

        addPreferencesFromResource(R.xml.preferences)
    }

    override fun onDestroy() {
        BuglyLog.i("SettingsFragment", "SettingsFragment: onDestroy")
        super.onDestroy()
        loginListener = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val logoutPreference: Preference = findPreference(
            ResourceHelper.getString(R.string.key_logout)
        )
        // Login state is read fresh from the repository each time the view is created, so the
        // title follows logins made elsewhere.
        val userInfo = userRepository.getUserInfo()
        if (userInfo.bIsLogin) {
            logoutPreference.title = ResourceHelper.getString(
                R.string.pref_title_logout
            )
        } else {
            logoutPreference.title = ResourceHelper.getString(
                R.string.pref_title_login
            )
        }

        logoutPreference.editor.commit()
        BuglyLog.i("SettingsFragment", "preference title: ${logoutPreference.title}")
        val phone = prefProvider.getString(contentResolver, "userPhone", "")
        // An empty stored phone forces the switch off and commits it, so a checked switch is not
        // kept without a phone number.
        if (phone.isEmpty()) {
            val swtichPreference = findPreference(ResourceHelper.getString(R.string.switch_key_qos)) as SwitchPreference
            swtichPreference.isChecked = false
            swtichPreference.editor.commit()
        }
    }

    override fun onPreferenceTreeClick(preferenceScreen: PreferenceScreen?, preference: Preference?): Boolean {
        BuglyLog.i("SettingsFragment", "preference:$preference, preferenceScreen:$preferenceScreen")
        // Keys are compared ignoring case; a null preference yields a null key, which matches none
        // of the resource keys.
        if (preference?.key.equals(ResourceHelper.getString(R.string.key_logout), true)) {
            onLogoutItemClicked()
        } else if (preference?.key.equals(ResourceHelper.getString(R.string.key_auto_start_game), true)) {
            ReportTracker.trackEvent("EVENT_CLICKED_AUTO_START_GAME")
        } else if (preference?.key.equals(getString(R.string.switch_key_qos), true)) {
            showQosPhoneDialog()
        }

        // The framework's default handling still runs for every click, including the three handled
        // above.
        return super.onPreferenceTreeClick(preferenceScreen, preference)
    }

    private fun showQosPhoneDialog() {
        val key = ResourceHelper.getString(R.string.switch_key_qos)
        val preferences = PreferenceManager.getDefaultSharedPreferences(XRiverApplication.instance)
        // The switch's value is read back from default preferences; true means the user has just
        // turned QoS on.
        val isQosCheck = preferences.getBoolean(key, false)
        // The "XRIVER" store mirrors the switch before either branch runs, so both stores agree
        // even when the dialog is later cancelled.
        prefProvider.putBoolean(contentResolver, "is_open_4g_qos", isQosCheck)
        if (!isQosCheck) {
            PhoneNumberValidator.instance().setUsingQos(false)
            // The current number is saved as last_phone_num before the input is cleared, so the
            // next time the dialog opens it is prefilled with this number.
            prefProvider.putString(contentResolver, "last_phone_num", PhoneNumberValidator.instance().getUserPhoneNumStr())
            PhoneNumberValidator.instance().userPhoneNumInput = ""
            return
        }

        val preference = findPreference(ResourceHelper.getString(R.string.switch_key_qos)) as SwitchPreference
        val builder = CustomEditDialog.Builder(activity)
        val lastUserPhone = prefProvider.getString(contentResolver, "last_phone_num", "")
        // The dialog prefers last_phone_num; if that is empty, it falls back to the validator's
        // own number string.
        val userPhoneNum = if (lastUserPhone.isNotEmpty()) {
            lastUserPhone
        } else {
            PhoneNumberValidator.instance().getUserPhoneNumStr()
        }
        builder.setPhoneNum(userPhoneNum)
            .setOkButton(ResourceHelper.getString(R.string.confirm), DialogInterface.OnClickListener { di, i ->
                val phoneNum = builder.getPhoneNum()
                // Empty input leaves the switch checked and the validator's input unchanged.
                if (TextUtils.isEmpty(phoneNum)) {
                    return@OnClickListener
                }
                // Only non-empty input reaches the validator; nothing is written to the "XRIVER"
                // store here.
                PhoneNumberValidator.instance().userPhoneNumInput = phoneNum
                BuglyLog.i("SettingsFragment", "input text is $phoneNum")
            })
            .setCancelButton(ResourceHelper.getString(R.string.cancel), DialogInterface.OnClickListener { di, i ->
                preference.isChecked = false
                preference.editor.commit()
                prefProvider.putBoolean(contentResolver, "is_open_4g_qos", false)
                BuglyLog.i("SettingsFragment", "onInputPhoneNum cancle Clicked: cancel")
            })
            .setKeyListener(DialogInterface.OnClickListener { di, i ->
                preference.isChecked = false
                preference.editor.commit()
                prefProvider.putBoolean(contentResolver, "is_open_4g_qos", false)
                BuglyLog.i("SettingsFragment", "onKeyBackClicked: cancel")
            })
            .create().show()
    }

    private fun onLogoutItemClicked() {
        val userInfo = userRepository.getUserInfo()
        BuglyLog.i("SettingsFragment", "onLogoutItemClicked enter: isLogin:${userInfo.bIsLogin}")
        // The repository is queried again here rather than reusing userInfo from the line above.
        if (userRepository.getUserInfo().bIsLogin) {
            //用户已经登录则弹出确认退出登录的对话框
            CustomAlertDialog.Builder(activity)
                .setMessage(ResourceHelper.getString(R.string.logout_confirm_msg))
                .setPositiveButton(ResourceHelper.getString(
                    R.string.pref_title_logout)) { dialog, _ ->
                    BuglyLog.i("SettingsFragment", "onLogoutItemClicked: ok")
                    doLogout()
                }
                .setNegativeButton(ResourceHelper.getString(R.string.cancel), LogoutCancelListener)
                .create()
                .show()
        } else {
            //用户未登录则开启登录页面
            ReportTracker.trackEvent("EVENT_CLICKED_LOGIN_PREF")
            // The login screen is started first, then the hosting activity is finished, so
            // settings is not left on the back stack.
            activity?.startActivity<LoginActivity>()
            activity?.finish()
        }
    }

    private fun doLogout() {
        BuglyLog.i("SettingsFragment", "doLogout")
        ReportTracker.trackEvent("EVENT_CLICKED_LOGOUT")
        // The LoginCore call is skipped once the listener is cleared, but the local cleanup below
        // still runs.
        loginListener?.let {
            BuglyLog.i("SettingsFragment", "LoginCore.doLogout")
            LoginCore.instance.doLogout(activity, it)
        }
        // Local user data is cleared before the LOGOUT event is posted, so subscribers reading the
        // repository see a logged-out user.
        userRepository.clearUserInfo()
        EventBus.getDefault().post(AccountEvent(AccountEvent.Action.LOGOUT))

        // Accelerator resources are freed before the server list is refreshed.
        AccelerateService.instance().free()

        AccelerateService.instance().updateServers()
        activity?.finish()
    }

    /**
     * Singleton that only logs the cancel; the dialog is left to close by itself.
     */
    private object LogoutCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            BuglyLog.i("SettingsFragment", "onLogoutItemClicked: cancel")
        }
    }

    /**
     * Every callback is empty; the instance is only handed to LoginCore.doLogout, so logout
     * results are ignored here.
     */
    inner class DefaultLoginCallback : LoginListener {
        override fun onStart() {

        }

        override fun onComplete() {

        }

        override fun onError(e: Exception) {

        }

        override fun onSuccess(loginResult: LoginResult) {

        }

        override fun onCancel() {
        }
    }

    companion object
}
