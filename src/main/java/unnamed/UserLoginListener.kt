package unnamed

import com.mitator.xspeed.lib.login.user.ret.UserLoginRet

/**
 * Hears the results of the login module: a login/logout result, and the launch of the app by
 * another app carrying a login (wake-up).
 */
interface UserLoginListener {
    fun OnLoginNotify(ret: UserLoginRet)

    fun OnWakeupNotify(ret: LaunchIntentResult)
}
