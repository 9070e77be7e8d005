/*
 * Static ByteBuffer helpers: the readers take unsigned values or byte arrays at the current
 * position and advance it, while the seek methods set the position directly.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferUtil {
    public static short readUnsignedByte(ByteBuffer buf) {
        return (short) (buf.get() & 255);
    }

    public static void seekToLong(ByteBuffer buf, long position) {
        seekTo(buf, Math.toIntExact(position));
    }

    public static byte[] readBytes(ByteBuffer buf, int size) {
        byte[] b = new byte[size];
        buf.get(b);
        return b;
    }

    public static long readUnsignedInt(ByteBuffer buf) {
        // Masking drops sign extension, so the bytes FF FF FF FF give 4294967295, not -1.
        return (long) buf.getInt() & 0xFFFFFFFFL;
    }

    public static void seekTo(ByteBuffer buf, int position) {
        buf.position(position);
    }
}
