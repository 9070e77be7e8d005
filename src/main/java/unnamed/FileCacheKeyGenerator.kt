package unnamed

import coil.request.Options
import java.io.File

/**
 * [Keyer] that generates a key from [File.getPath]. Optionally also includes the file's last modified time.
 */
class FileCacheKeyGenerator(private val addLastModifiedToFileCacheKey: Boolean) : Keyer<File> {

    override fun key(data: File, options: Options): String {
        // Adding the last-modified time gives a rewritten file at the same path a new key.
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
