package unnamed

import android.content.Context
import android.content.Intent
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.lib.login.user.ret.ePlatform

/**
 * The user login module: keeps one LoginModule per platform and the login of the app.
 */
interface UserLoginManager {
    fun addUserInnerInterface(platform: ePlatform, userInnerInterface: LoginModule)

    fun autoLogin()

    fun getLoginRecord(): UserLoginRet

    fun getLoginPlatform(): ePlatform

    fun getStartPlatform(): ePlatform

    fun getModuleObj(platform: ePlatform): Any?

    fun handleIntent(intent: Intent?): Boolean

    fun init(ctx: Context)

    fun isLoginNow(): Boolean

    fun localLogin()

    fun login(platform: ePlatform)

    fun logout(notifyListener: Boolean)

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)

    fun onPause()

    fun qrcodeLogin(platform: ePlatform)

    /** Takes platform as the platform of the login, without logging in. */
    fun setLoginPlatform(loginPlatform: ePlatform)

    fun setUserListener(listener: UserLoginListener)

    fun switchUser(switchToLaunchUser: Boolean): Boolean
}
