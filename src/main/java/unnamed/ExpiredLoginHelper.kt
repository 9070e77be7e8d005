package unnamed

import android.app.Activity
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin

/**
 * What happens when the server says the login no longer holds: userType 1 asks for a new login,
 * userType 2 means the login expired.
 */
object ExpiredLoginHelper {

    /**
     * Logs out and asks the user to log in again; the listener hears whether that happened.
     */
    fun reLogin(activity: Activity, reLoginListener: ResultCallback2<BaseResponse?>?) {
        LogHelper.logInfo("ExpiredLoginHelper reLogin from ${activity.javaClass.simpleName}")
        MnaLogin.logout()
        // the logout is told on the main looper: ask for the new login once it has been
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            MnaLogin.doActionWithLogin({
                reLoginListener?.onSuccess(BaseResponse())
            }, {
                reLoginListener?.onError(-1, "relogin failed")
            })
        }
    }

    /**
     * Tells the user the login expired, logs out and opens the login page.
     */
    fun handleExpired(activity: Activity) {
        LogHelper.logInfo("ExpiredLoginHelper handleExpired from ${activity.javaClass.simpleName}")
        MnaContext.showToastIfForeground("登录已过期，请重新登录")
        MnaLogin.logout()
        MnaLogin.showLogin()
    }
}
