/*
 * Holds a root File plus its ordered segment Files, and rebuilds relative paths from a range of
 * those segments.
 */
package unnamed

import java.io.File

data class FilePathComponents(
    val root: File,
    val segments: List<File>,
) {
    val rootPath: String get() = root.path
    val segmentCount: Int get() = segments.size
    fun hasRootPath(): Boolean = rootPath.isNotEmpty()
    /**
     * Needs 0 ≤ beginIndex ≤ endIndex ≤ segmentCount, and the root is left out. For example,
     * segments a, b, c with (1, 3) give b/c.
     */
    fun subPath(beginIndex: Int, endIndex: Int): File {
        if (beginIndex < 0 || beginIndex > endIndex ||
            endIndex > segmentCount
        ) {
            throw IllegalArgumentException()
        }
        return File(segments.subList(beginIndex, endIndex).joinToString(separator = File.separator))
    }
}
