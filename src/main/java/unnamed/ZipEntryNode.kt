/*
 * Holds one zip entry's path and metadata, with numeric fields defaulting to -1 and the timestamp
 * to null, plus a children list of paths that starts empty.
 */
package unnamed

import okio.Path

class ZipEntryNode(
    val canonicalPath: Path,
    val isDirectory: Boolean = false,
    val comment: String = "",
    val crc: Long = -1L,
    val compressedSize: Long = -1L,
    val size: Long = -1L,
    val compressionMethod: Int = -1,
    val lastModifiedAtMillis: Long? = null,
    val offset: Long = -1L,
) {
    val children = mutableListOf<Path>()
}
