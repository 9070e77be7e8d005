package unnamed

import java.io.FileNotFoundException

interface StreamingSourceOpener {
    @Throws(FileNotFoundException::class)
    fun openStreamingSource(): StreamingSource
}
