/*
 * Implements LoginModule for guest use with no account interaction: both login paths build a
 * record from the device ID hash and hand it straight to the registered listener. getLoginRecord
 * is the single source of that record and builds a fresh one on each call, using the current
 * server time and wall-clock time. setUserListener has to run before login or
 * loginWithLocalRecord, otherwise the record is built and then dropped. Logout, QR-code login,
 * launch-record login, intent handling and activity results only log and return fixed defaults.
 */
package unnamed

import android.content.Intent
import com.zallalia.android.lib.log.ZLog
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.time.MnaTime

class GuestLoginModule : LoginModule {

    /**
     * Null until setUserListener runs; passing null again turns notification off.
     */
    private var listener: UserLoginListener? = null

    init {
        ZLog.q("LoginModule ", "LoginModule GuestModule init ")
    }

    private fun notifyLoginListener(userLoginRet: UserLoginRet) {
        listener?.OnLoginNotify(userLoginRet)
    }

    override fun logout() {
        ZLog.q("LoginModule ", "LoginModule logout")
    }

    override fun loginWithLocalRecord(isAuto: Boolean) {
        ZLog.q("LoginModule ", "LoginModule loginWithLocalRecord, isAuto:$isAuto")
        // isAuto only changes the log line; automatic and manual calls produce the same record.
        notifyLoginListener(getLoginRecord())
    }

    override fun qrcodeLogin() {
        ZLog.q("LoginModule ", "LoginModule qrcodeLogin")
    }

    override fun loginWithLaunchRecord() {
        ZLog.q("LoginModule ", "LoginModule loginWithLaunchRecord")
    }

    override fun login() {
        ZLog.q("LoginModule ", "LoginModule login")
        notifyLoginListener(getLoginRecord())
    }

    override fun getLaunchRecord(): UserLoginRet {
        ZLog.q("LoginModule ", "LoginModule getLaunchRecord")
        return UserLoginRet()
    }

    override fun getModuleObj(): Any {
        ZLog.q("LoginModule ", "LoginModule getModuleObj")
        return ""
    }

    override fun getLoginRecord(): UserLoginRet {
        val userLoginRet = UserLoginRet()
        userLoginRet.loginStatus = 0
        userLoginRet.status = 0
        // userId and the account name below both embed the device ID hash, e.g. a hash of 42 gives
        // userId "42" and account name "guest42".
        userLoginRet.userId = MnaContext.getDeviceIdHash().toString()
        // 7776000 s = 90 days
        userLoginRet.accounts.add(LoginAccount(6, "guest${MnaContext.getDeviceIdHash()}", MnaTime.getServerTimeSeconds() + 7776000L))
        userLoginRet.platform = 4
        // This timestamp is device time in milliseconds, while the account expiry above is server
        // time in seconds.
        userLoginRet.timestamp = System.currentTimeMillis()
        userLoginRet.setLoginMode(1)
        return userLoginRet
    }

    override fun mapLoginCode(launchIntentFlag: Int): Int {
        return launchIntentFlag
    }

    override fun handleIntent(intent: Intent?): LaunchIntentResult? {
        ZLog.q("LoginModule ", "LoginModule handleIntent")
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        ZLog.q("LoginModule ", "onActivityResult, requestCode=$requestCode, resultCode=$resultCode, data:$data")
        // Returning false reports the activity result as not consumed by this module.
        return false
    }

    override fun setUserListener(listener: UserLoginListener?) {
        ZLog.q("LoginModule ", "LoginModule Guest OK-setUserListener")
        this.listener = listener
    }
}
