/*
 * Reads shorts and ints at absolute offsets from a wrapped byte array, big-endian unless
 * setByteOrder changes the order for later reads.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferReader {
    private final ByteBuffer buffer;

    public ByteBufferReader(byte[] src, int limit) {
        // The limit bounds absolute reads: getInt(limit - 2) throws IndexOutOfBoundsException.
        // With position 0, remaining() equals the limit.
        buffer = (ByteBuffer) ((Buffer) ByteBuffer.wrap(src).order(ByteOrder.BIG_ENDIAN)).limit(limit);
    }

    public short readShort(int index) {
        return buffer.getShort(index);
    }

    public int readInt(int index) {
        return buffer.getInt(index);
    }

    public int remaining() {
        return buffer.remaining();
    }

    public void setByteOrder(ByteOrder byteOrder) {
        buffer.order(byteOrder);
    }
}
