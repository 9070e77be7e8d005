/*
 * Derives names and extensions from paths or URLs and checks a name for listed characters.
 * getFileName is the base step. It first reduces a URL through UrlUtils, then keeps the text after
 * the last separator. getFileExtension and getBaseName split that result at its last dot.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import java.io.File

object FileNameUtils {

    /**
     * "dir/a.tar.gz" gives "gz". "name." and "name" both give "" because the dot must exist and
     * must not be the last character.
     */
    fun getFileExtension(filename: String?): String {
        val fileName = getFileName(filename)
        val lastDotIndex: Int = fileName.lastIndexOf('.')
        val fileExtension = if (lastDotIndex > -1 && lastDotIndex < fileName.length - 1) {
            fileName.substring(lastDotIndex + 1)
        } else ""
        return fileExtension
    }


    /**
     * Reads DISPLAY_NAME from the first row only. A null cursor, an empty result or a read error
     * all give "".
     */
    fun getDisplayName(context: Context, uri: Uri): String {
        val contentResolver = context.contentResolver
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                try {
                    val fileIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    return cursor.getString(fileIndex)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ""
                }
            }
        }
        return ""
    }


    /**
     * A null path gives "". "/sdcard/x.txt" gives "x.txt", and a path without a separator is
     * returned whole.
     */
    fun getFileName(filePath: String?): String {
        var pathCopy: String?
        pathCopy = if (UrlUtils.isValidUrl(filePath)) {
            UrlUtils.getBaseUrl(filePath)
        } else {
            filePath
        }
        val finalFilePath: String = pathCopy?.let {
            val lastPathSeparator: Int = it.lastIndexOf(File.separator)
            val start = if (lastPathSeparator > -1) lastPathSeparator + 1 else 0
            it.substring(start)
        } ?: ""
        return finalFilePath
    }

    /**
     * "docs/report.pdf" gives "report". A name with no dot, such as "README", gives "". Because
     * getFileName has already removed separators, lastSeparatorIndex is normally -1.
     */
    fun getBaseName(source: String?): String {
        val fileName = getFileName(source)
        val lastDotIndex: Int = fileName.lastIndexOf('.')
        val lastSeparatorIndex = fileName.lastIndexOf(File.separator)
        val baseFileName =
            if (lastSeparatorIndex >= lastDotIndex || lastDotIndex <= -1 || lastDotIndex >= fileName.length) {
                ""
            } else if (lastSeparatorIndex > -1) {
                fileName.substring(lastSeparatorIndex + 1, lastDotIndex)
            } else {
                fileName.substring(0, lastDotIndex)
            }
        return baseFileName
    }

    /**
     * binarySearch only gives correct results if getSortedChars returns its characters in
     * ascending order. An empty name always returns false.
     */
    fun hasIllegalChars(fileName: String): Boolean {
        if (TextUtils.isEmpty(fileName)) return false
        for (ch in fileName) {
            if (AssetHelper.getSortedChars().binarySearch(ch) >= 0) {
                return true
            }
        }
        return false
    }
}
