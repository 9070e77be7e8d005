/*
 * Reads ints through a DataInputStream and flips them to little-endian.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the little-endian ints of binary resource chunks. */
public class ChunkInputStream extends FilterInputStream {
    public ChunkInputStream(InputStream in) {
        super(new DataInputStream(in));
    }

    public int readInt() throws IOException {
        // For bytes 01 00 00 00, DataInputStream reads 0x01000000, and reversing the bytes gives
        // 1.
        return Integer.reverseBytes(((DataInputStream) in).readInt());
    }

    public int[] readIntArray(int count) throws IOException {
        int[] array = new int[count];
        for (int i = 0; i < count; i++) {
            array[i] = readInt();
        }
        return array;
    }
}
