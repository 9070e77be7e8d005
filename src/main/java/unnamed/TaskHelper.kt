package unnamed

import android.app.ActivityManager
import android.content.Context

/**
 * Tells whether an app still has a running process, from the processes the system lists.
 */
object TaskHelper {
    @JvmStatic
    fun isRunningTask(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) {
            return false
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = try {
            am.runningAppProcesses
        } catch (e: Exception) {
            null
        } ?: return false
        for (info in processes) {
            // A process named after the package, or one of its ":sub" processes, or one that hosts it.
            if (info.processName == packageName || info.processName.startsWith("$packageName:")) {
                return true
            }
            if (info.pkgList?.contains(packageName) == true) {
                return true
            }
        }
        return false
    }
}
