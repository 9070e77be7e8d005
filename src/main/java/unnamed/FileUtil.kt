package unnamed

import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Folder and file housekeeping for the app's storage folders, and sharing a saved file.
 */
object FileUtil {

    /**
     * Collapses repeated separators, e.g. "/a//b/" becomes "/a/b/"; a trailing separator is kept.
     */
    @JvmStatic
    fun normalizePath(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        return path.replace(Regex("/{2,}"), "/")
    }

    @JvmStatic
    fun createFolder(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    /**
     * Deletes everything inside folder; the folder itself stays.
     */
    @JvmStatic
    fun clearFolder(folder: File?) {
        folder?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Deletes the entries of folder last modified more than ageMillis ago.
     */
    @JvmStatic
    fun deleteFilesOlderThan(folder: File?, ageMillis: Long) {
        val limit = System.currentTimeMillis() - ageMillis
        folder?.listFiles()?.forEach {
            if (it.lastModified() < limit) {
                it.deleteRecursively()
            }
        }
    }

    /**
     * An existing, readable, non-empty regular file.
     */
    @JvmStatic
    fun isValidFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val file = File(path)
        return file.isFile && file.canRead() && file.length() > 0
    }

    /**
     * Offers the file to other apps through the system share sheet, as a content Uri of the app's
     * file provider ("<package>.fileprovider").
     */
    @JvmStatic
    fun shareFile(context: Context, path: String) {
        val file = File(path)
        if (!file.isFile) {
            LogHelper.logWarning("FileUtil shareFile missing file:$path")
            return
        }
        val send = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        send.type = context.contentResolver.getType(uri) ?: "*/*"
        send.putExtra(Intent.EXTRA_STREAM, uri)
        send.clipData = ClipData.newRawUri(file.name, uri)
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(send, file.name)
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
