package unnamed

import okio.BufferedSource as StreamingSource
import java.io.FileNotFoundException

interface StreamingSourceOpener {
    @Throws(FileNotFoundException::class)
    fun openStreamingSource(): StreamingSource
}
