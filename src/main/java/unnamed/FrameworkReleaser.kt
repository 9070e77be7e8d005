/*
 * Looks up ConnectivityManager from the application context and clears the process's bound
 * network; any failure is only logged.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.zallalia.android.framework.ZixieContext

/**
 * 停止加速、释放多通道后调用：解除进程级的网络绑定，让进程回到系统默认网络。
 */
object FrameworkReleaser {
    private const val TAG = "FrameworkReleaser:::"

    fun release() {
        try {
            val cm = ZixieContext.getApplicationContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Passing null clears the binding; with no context nothing happens.
            cm?.bindProcessToNetwork(null)
        } catch (e: Exception) {
            LogHelper.logWarning(TAG + "release failed:" + e.message)
        }
    }
}
