/*
 * Keeps the three-word key state of ZIP's traditional stream cipher: initKeys resets it and mixes
 * in a password, updateKeys advances it by one byte through CRC-32 and a multiplicative step, and
 * getKeystreamByte derives a byte from it without changing it.
 */
package unnamed;

public class ZipKeyStream {
    private static final int[] CRC_TABLE = new int[256];
    private final int[] keys = new int[3];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                if ((c & 1) == 1) {
                    c = 0xEDB88320 ^ (c >>> 1);
                } else {
                    c = c >>> 1;
                }
            }
            CRC_TABLE[n] = c;
        }
    }

    private int crc32Update(int crc32, byte b) {
        return CRC_TABLE[(crc32 ^ b) & 0xFF] ^ (crc32 >>> 8);
    }

    public byte getKeystreamByte() {
        int tmp = keys[2] | 2;
        return (byte) ((tmp * (tmp ^ 1)) >>> 8);
    }

    public void initKeys(char[] password) {
        keys[0] = 305419896;
        keys[1] = 591751049;
        keys[2] = 878082192;
        for (char element : password) {
            // Only the low 8 bits of each char are used, so a char above 0xFF such as 'Ł' (0x141)
            // mixes in 0x41.
            updateKeys((byte) (element & 0xFF));
        }
    }

    public void updateKeys(byte b) {
        keys[0] = crc32Update(keys[0], b);
        keys[1] = keys[1] + (keys[0] & 0xFF);
        // int overflow wraps, so this is arithmetic modulo 2^32.
        keys[1] = keys[1] * 134775813 + 1;
        // The cast to byte keeps bits 24 to 31 of keys[1], so the sign bits from the signed shift
        // do not matter.
        keys[2] = crc32Update(keys[2], (byte) (keys[1] >> 24));
    }
}
