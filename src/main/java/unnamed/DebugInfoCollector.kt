/*
 * Builds plain text blocks with one "key: value" line each, from the package manager's record of
 * this app and from the Build constants. Each block can be headed by a title line. The app block
 * reports a lookup failure in its text instead of throwing.
 */
package unnamed

import android.content.Context
import android.os.Build

/**
 * Texts about the app and the phone, put into the logs before they are uploaded.
 */
object DebugInfoCollector {

    @JvmStatic
    fun getAppInfo(context: Context, withTitle: Boolean): String {
        val sb = StringBuilder()
        if (withTitle) {
            sb.append("=========== app info ===========\n")
        }
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            sb.append("package: ").append(context.packageName).append('\n')
            sb.append("versionName: ").append(info.versionName).append('\n')
            // API 28 and up read the long version code. Older systems only have the deprecated
            // int, which is widened so both branches append a long.
            sb.append("versionCode: ").append(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
            ).append('\n')
            sb.append("firstInstallTime: ").append(info.firstInstallTime).append('\n')
            sb.append("lastUpdateTime: ").append(info.lastUpdateTime).append('\n')
        } catch (e: Exception) {
            // When getPackageInfo throws, no field line has been appended yet, so the block is the
            // optional title and this line.
            sb.append("package info unavailable: ").append(e.message).append('\n')
        }
        return sb.toString()
    }

    @JvmStatic
    fun getDeviceInfo(withTitle: Boolean): String {
        val sb = StringBuilder()
        if (withTitle) {
            sb.append("=========== device info ===========\n")
        }
        sb.append("manufacturer: ").append(Build.MANUFACTURER).append('\n')
        sb.append("brand: ").append(Build.BRAND).append('\n')
        sb.append("model: ").append(Build.MODEL).append('\n')
        sb.append("android: ").append(Build.VERSION.RELEASE).append(" (sdk ").append(Build.VERSION.SDK_INT).append(")\n")
        sb.append("abis: ").append(Build.SUPPORTED_ABIS.joinToString(",")).append('\n')
        return sb.toString()
    }
}
