package unnamed;

import java.io.IOException;

/** Chunk header checks of binary resource files. */
public final class ChunkHeaders {
    private ChunkHeaders() {
    }

    /** Reads the chunk's type word and fails unless it is the expected one. */
    public static void checkType(ChunkInputStream in, int expected) throws IOException {
        int type = in.readInt();
        if (type != expected) {
            throw new IOException("Expected chunk of type 0x" + Integer.toHexString(expected)
                    + ", read 0x" + Integer.toHexString(type) + ".");
        }
    }
}
