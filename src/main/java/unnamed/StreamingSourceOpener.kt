/*
 * Opens a buffered okio source, declaring FileNotFoundException so Java callers must handle it.
 */
package unnamed

import okio.BufferedSource
import java.io.FileNotFoundException

interface StreamingSourceOpener {
    @Throws(FileNotFoundException::class)
    fun openStreamingSource(): BufferedSource
}
