/*
 * Stores integers into a byte array most significant byte first, with no bounds check, so the
 * caller must leave four or two bytes free from the offset.
 */
package unnamed;

public class BigEndianWriter {
    public static void writeInt32(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) ((value >> 24) & 255);
        buffer[offset + 1] = (byte) ((value >> 16) & 255);
        buffer[offset + 2] = (byte) ((value >> 8) & 255);
        buffer[offset + 3] = (byte) (value & 255);
    }

    /**
     * Only the low 16 bits are used: 0x12345 becomes the bytes 0x23 then 0x45.
     */
    public static void writeInt16(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) ((value >> 8) & 255);
        buffer[offset + 1] = (byte) (value & 255);
    }
}
