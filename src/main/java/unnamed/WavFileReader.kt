package unnamed

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads a WAV file's duration from its RIFF chunks: the data size over the byte rate of "fmt ".
 */
class WavFileReader(private val filePath: String) {
    fun readDuration(): Int {
        val buf = ByteBuffer.wrap(File(filePath).readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        var byteRate = 0
        buf.position(12)
        while (buf.remaining() >= 8) {
            val id = String(ByteArray(4).also { buf.get(it) }, Charsets.US_ASCII)
            val size = buf.int.toLong() and 0xFFFFFFFFL
            if (id == "fmt ") byteRate = buf.getInt(buf.position() + 8)
            if (id == "data") return if (byteRate > 0) (size * 1000 / byteRate).toInt() else 0
            buf.position((buf.position() + size + (size and 1)).toInt().coerceAtMost(buf.limit()))
        }
        return 0
    }
}
