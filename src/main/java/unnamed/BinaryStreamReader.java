/*
 * Reads little-endian integers and shorts and fixed-width UTF-16 strings from an InputStream. Each
 * call consumes bytes from the stream's current position, so fields must be read in the order they
 * were written. Most short reads throw a plain Exception with a brief message.
 */
package unnamed;

import java.io.InputStream;

public class BinaryStreamReader {

    /**
     * Little-endian, so bytes 01 00 00 00 give 1. A single read call must deliver all 4 bytes, and
     * a shorter read throws.
     */
    public static int readInt(InputStream inputStream) throws Exception {
        byte[] intBytes = new byte[4];
        if (inputStream.read(intBytes) < 4) {
            throw new Exception("XXXX4");
        }
        return ((intBytes[3] & 255) << 24) | ((intBytes[2] & 255) << 16) | ((intBytes[1] & 255) << 8) | (intBytes[0] & 255);
    }

    public static short readShort(InputStream inputStream) throws Exception {
        byte[] shortBytes = new byte[2];
        if (inputStream.read(shortBytes) < 2) {
            throw new Exception("XXXX2");
        }
        // The high byte is not masked, so its sign carries into the result: bytes FF 7F give 32767
        // and bytes 00 80 give -32768.
        return (short) ((shortBytes[1] << 8) | (shortBytes[0] & 255));
    }

    public static byte readByte(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1];
        inputStream.read(buffer);
        return buffer[0];
    }

    public static void skipBytes(InputStream inputStream, int numBytes) throws Exception {
        inputStream.skip(numBytes);
    }

    /**
     * Loops because one read may return fewer bytes than asked for. A -1 from read means the
     * stream ended before the buffer filled, and that throws.
     */
    public static void readFully(InputStream inputStream, byte[] byteBuffer) throws Exception {
        int offset = 0;
        while (offset < byteBuffer.length) {
            int count = inputStream.read(byteBuffer, offset, byteBuffer.length - offset);
            if (count < 0) {
                throw new Exception("end of stream");
            }
            offset += count;
        }
    }

    public static int[] readIntArray(InputStream inputStream, int numInts) throws Exception {
        int[] result = new int[numInts];
        int i = 0;
        int resultIndex = 0;
        while (i < numInts) {
            result[resultIndex] = readInt(inputStream);
            i++;
            resultIndex++;
        }
        return result;
    }

    /**
     * maxBytes counts 2-byte units, and reading stops at a zero unit or after maxBytes units.
     * Example: with maxBytes 8 and text "ab", the zero is the third unit, remaining ends at 5, and
     * 10 bytes are skipped, which leaves the stream just past the 8-unit field.
     */
    public static String readString(InputStream inputStream, int maxBytes, boolean includeNullTerminator) throws Exception {
        StringBuilder stringBuilder = new StringBuilder(16);
        int remaining;
        while (true) {
            remaining = maxBytes - 1;
            if (maxBytes == 0) {
                break;
            }
            short ch = readShort(inputStream);
            if (ch == 0) {
                break;
            }
            stringBuilder.append((char) ch);
            maxBytes = remaining;
        }
        // Skip the unused UTF-16 slots after the string
        if (includeNullTerminator) {
            skipBytes(inputStream, remaining * 2);
        }
        return stringBuilder.toString();
    }
}
