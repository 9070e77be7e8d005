/*
 * Lets Coil accept a raw byte array as request data by wrapping it in a ByteBuffer backed by that
 * same array.
 */
package unnamed

import coil.map.Mapper
import coil.request.Options
import java.nio.ByteBuffer

class ByteArrayBufferMapper : Mapper<ByteArray, ByteBuffer> {
    override fun map(data: ByteArray, options: Options): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
