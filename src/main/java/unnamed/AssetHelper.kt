package unnamed

import android.content.Context
import java.io.File

/**
 * Reading bundled assets as text, checking files on disk, and the characters a file name may not
 * contain.
 */
object AssetHelper {
    /** Characters not allowed in file names, sorted ascending for binary search. */
    private val ILLEGAL_FILE_NAME_CHARS = charArrayOf('"', '*', '/', ':', '<', '>', '?', '\\', '|').apply { sort() }

    /**
     * The whole asset as UTF-8 text, or "" when it can't be read.
     */
    @JvmStatic
    fun readAsset(context: Context, name: String): String {
        return try {
            context.assets.open(name).use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: Exception) {
            LogHelper.logWarning("AssetHelper readAsset $name failed: ${e.message}")
            ""
        }
    }

    @JvmStatic
    fun exists(filePath: String?): Boolean = !filePath.isNullOrEmpty() && File(filePath).exists()

    @JvmStatic
    fun getSortedChars(): CharArray = ILLEGAL_FILE_NAME_CHARS
}
