/*
 * Builds paths for the root, cache, temp, download and public storage folders, and clears or
 * prunes the cache and temp ones. Every property is a getter, so each access recomputes its path;
 * the temp properties also create their folder each time. Image and video file names are the
 * current millisecond plus an extension.
 */
package unnamed

import com.zallalia.android.framework.ZixieContext
import com.zallalia.android.lib.file.provider.ZixieFileProvider
import android.os.Environment
import java.io.File

object ZixiePathManager {

    fun getZixieFolder(): String {
        return FileUtil.normalizePath(ZixieContext.getZixieFolder())
    }

    /**
     * Appends path directly to the root folder string without adding a separator, then normalizes
     * the joined string.
     */
    fun getZixieSubFolder(path: String): String {
        return FileUtil.normalizePath(ZixieContext.getZixieFolder() + path)
    }

    fun getZixieTempFolder(): String {
        return ZixieFileProvider.getZixieTempFolder(ZixieContext.getApplicationContext())
    }

    /**
     * Clears only the cache and temp folders; the root folder from getZixieFolder is left alone.
     */
    fun clearAllFolders() {
        FileUtil.clearFolder(File(getZixieCacheFolder()))
        FileUtil.clearFolder(File(getZixieTempFolder()))
    }

    fun getZixieCacheFolder(): String {
        return ZixieFileProvider.getZixieCacheFolder(ZixieContext.getApplicationContext())
    }

    fun getCacheFilePath(fileName: String): String {
        return FileUtil.normalizePath(getZixieCacheFolder() + fileName)
    }

    /**
     * Two calls in the same millisecond with the same extension return the same path; for example,
     * time 1000 with the default ext gives cacheMediaFolder + "1000.jpg".
     */
    fun newCacheImagePath(ext: String = ".jpg"): String {
        return cacheMediaFolder + System.currentTimeMillis() + ext
    }

    fun newCacheVideoPath(ext: String = ".mp4"): String {
        return cacheMediaFolder + System.currentTimeMillis() + ext
    }

    fun getTempSubFolder(path: String): String {
        // Ends with File.separator, and asks FileUtil to create the folder before returning.
        val ret = getZixieTempFolder() + path + File.separator
        FileUtil.createFolder(ret)
        return ret
    }


    fun newTempImagePath(ext: String = ".jpg"): String {
        return tempMediaFolder + System.currentTimeMillis() + ext
    }

    fun newTempVideoPath(ext: String = ".mp4"): String {
        return tempMediaFolder + System.currentTimeMillis() + ext
    }

    val zixieMediaFolder: String
        get() = getZixieSubFolder("media")

    val zixieFileFolder: String
        get()  = getZixieSubFolder("file")

    val confFolder: String
        get() = getZixieSubFolder("conf")


    val cacheMediaFolder: String
        get() = getCacheFilePath("media")

    val fileCacheFolder: String
        get() = getCacheFilePath("file")

    val tempMediaFolder: String
        get() = getTempSubFolder("media")

    val tempFileFolder: String
        get() = getTempSubFolder("file")

    /**
     * 获取 Download/folder 目录
     */
    fun getDownloadFolder(): String {
        // The !! throws if no application context is set yet; the folder name comes from a string
        // resource.
        return getDownloadSubFolder(
            ZixieContext.getApplicationContext()!!.resources.getString(
                R.string.lib_zallalia_file_folder
            )
        )
    }

    /**
     * 获取 Download 下的子目录
     */
    fun getDownloadSubFolder(path: String): String {
        return getPublicFolder(Environment.DIRECTORY_DOWNLOADS, path)
    }
    /**
     * 获取公共目录下的子目录
     */
    fun getPublicFolder(fileType: String, path: String): String {
        return FileUtil.normalizePath(
            File(Environment.getExternalStoragePublicDirectory(fileType), path).absolutePath
        )
    }

    fun cleanTempFiles(timeDelay: Long) {
        FileUtil.deleteFilesOlderThan(File(getZixieTempFolder()), timeDelay)
    }
}
