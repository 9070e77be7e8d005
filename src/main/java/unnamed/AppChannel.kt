package unnamed

import android.content.pm.PackageManager
import com.zallalia.android.framework.ZixieContext

/**
 * The distribution channel the app was built for: the application's manifest meta-data
 * "CHANNEL" (or "channel"); empty when the build names none.
 */
object AppChannel {
    @Volatile
    private var cached: String? = null

    @JvmStatic
    fun channel(): String {
        cached?.let { return it }
        val context = ZixieContext.getApplicationContext() ?: return ""
        val value = try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val meta = info.metaData
            (meta?.get("CHANNEL") ?: meta?.get("channel"))?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
        cached = value
        return value
    }
}
