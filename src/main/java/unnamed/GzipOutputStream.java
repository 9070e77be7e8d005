/*
 * Compresses written bytes with a raw Deflater at the default level and frames them with the fixed
 * ten-byte gzipHeader and an eight-byte CRC32 and length trailer. The header is written only by an
 * explicit writeHeader() call, which must come before the first write. write feeds input and
 * drains compressed output through the shared 512-byte buffer. finish or close emits the remaining
 * data and the trailer once.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class GzipOutputStream extends OutputStream {
    private final OutputStream out;
    private final Deflater deflater;
    private final byte[] buffer = new byte[512];
    private final CRC32 crc = new CRC32();
    private final byte[] gzipHeader = new byte[]{31, -117, 8, 0, 0, 0, 0, 0, 0, 0};
    private boolean closed;

    public GzipOutputStream(OutputStream out) throws IOException {
        this.out = out;
        // -1 selects the default compression level, and true drops the zlib header and checksum
        // because this class writes its own framing.
        this.deflater = new Deflater(-1, true);
    }

    private void deflatePending() throws IOException {
        // Makes a single deflate call and writes at most one buffer's worth, so callers loop on
        // needsInput or finished.
        int deflated = this.deflater.deflate(this.buffer, 0, this.buffer.length);
        if (deflated > 0) {
            this.out.write(this.buffer, 0, deflated);
        }
    }

    private void writeTrailer() throws IOException {
        // Eight little-endian bytes: the CRC32 of all uncompressed input, then the uncompressed
        // byte count from getTotalIn.
        ByteBuffer trailer = ByteBuffer.allocate(8);
        trailer.order(ByteOrder.LITTLE_ENDIAN);
        trailer.putInt((int) this.crc.getValue());
        trailer.putInt(this.deflater.getTotalIn());
        this.out.write(trailer.array());
    }

    public void reset() throws IOException {
        // Clears both the checksum and the deflater, so a later trailer covers only data written
        // after this call; no header is written here.
        this.crc.reset();
        this.deflater.reset();
    }

    public void finish() throws IOException {
        // The finished() guard means a second call, including the one inside close, writes no
        // second trailer.
        if (!this.deflater.finished()) {
            this.deflater.finish();
            while (!this.deflater.finished()) {
                deflatePending();
            }
            writeTrailer();
        }
    }

    @Override
    public void close() throws IOException {
        if (!this.closed) {
            finish();
            this.deflater.end();
            this.out.close();
            this.closed = true;
        }
    }

    public void writeHeader() throws IOException {
        this.out.write(this.gzipHeader);
    }

    @Override
    public void flush() throws IOException {
        // Flushes only the underlying stream; data still held inside the Deflater stays there
        // until more input arrives or finish runs.
        this.out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) (b & 255)}, 0, 1);
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Writing after finish throws, and a zero length changes nothing.
        if (this.deflater.finished()) {
            throw new IOException("Cannot write more data, the end of the compressed data stream has been reached");
        } else if (len > 0) {
            this.deflater.setInput(b, off, len);
            // Deflater keeps a reference to the caller's array, so the array is fully consumed
            // before returning and the caller may then reuse it.
            while (!this.deflater.needsInput()) {
                deflatePending();
            }
            // The checksum covers the uncompressed bytes, which is what the trailer reports.
            this.crc.update(b, off, len);
        }
    }
}
