/*
 * Converts a byte array to a lowercase hex string, two characters per byte.
 */
package unnamed;

final class HexUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null)
            return null;
        int length = bytes.length;
        // An empty array gives null, the same as a null array.
        if (length <= 0)
            return null;
        try {
            char[] buf = new char[length << 1];
            int index = 0;
            for (int i = 0; i < length; i++) {
                byte b = bytes[i];
                // The byte is sign-extended to int, but the 0xf mask keeps only its high nibble:
                // (byte) 0xA5 gives 'a' here and '5' below, so "a5".
                buf[index++] = HEX_DIGITS[(b >>> 4) & 0xf];
                buf[index++] = HEX_DIGITS[b & 0xf];
            }
            return new String(buf);
        } catch (Throwable e) {
            GathererLog.logErrorWithCause("bytes2HexString", e);
        }
        return null;
    }
}
