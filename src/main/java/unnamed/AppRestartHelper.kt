package unnamed

import android.content.Intent
import android.os.Process
import com.mitator.xspeed.core.MnaContext

/**
 * Restarts this app: opens its launcher activity in a fresh task, runs the caller's callback, then
 * ends the current process so the new task starts from a clean state.
 */
object AppRestartHelper {

    fun restart(onRestart: () -> Unit) {
        val context = MnaContext.getAppContext()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            LogHelper.logWarning("AppRestartHelper restart: no launch intent")
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        onRestart()
        Process.killProcess(Process.myPid())
    }
}
