package unnamed

import android.content.Intent
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet

/**
 * One login platform (QQ, WeChat, guest…) as the user module drives it. Results go to the
 * listener set with setUserListener.
 */
interface LoginModule {
    fun login()

    fun logout()

    fun loginWithLocalRecord(isAuto: Boolean)

    fun loginWithLaunchRecord()

    fun qrcodeLogin()

    /** The saved login of this platform. */
    fun getLoginRecord(): UserLoginRet

    /** The login another app launched this app with. */
    fun getLaunchRecord(): UserLoginRet

    /** The platform SDK object (e.g. the WeChat api). */
    fun getModuleObj(): Any?

    /** The platform's result code as the login code of the app. */
    fun mapLoginCode(code: Int): Int

    fun handleIntent(intent: Intent?): LaunchIntentResult?

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun setUserListener(listener: UserLoginListener?)
}
