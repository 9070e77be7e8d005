package unnamed

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * A sink whose delegate's [IOException]s are passed to a callback function instead of being thrown.
 * Once the delegate has failed, further writes are discarded.
 */
class OnErrorSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    /**
     * Set on the first delegate failure and never cleared; close and flush still reach the
     * delegate after it is set.
     */
    private var failed = false

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Consumes the bytes as a real write would, so the caller's buffer still shrinks by
            // byteCount.
            source.skip(byteCount)
        } else {
            try {
                super.write(source, byteCount)
            } catch (e: IOException) {
                failed = true
                onException(e)
            }
        }
    }
}
