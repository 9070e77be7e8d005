package unnamed;

import java.io.IOException;

/** Reads the bytes of an image header: unsigned bytes, big-endian shorts, skips and runs of bytes. */
public interface ByteStreamReader {
    int read(byte[] array, int length) throws IOException;

    long skip(long n) throws IOException;

    short getUInt8() throws IOException;

    int getUInt16() throws IOException;
}
