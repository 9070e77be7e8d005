/*
 * Compresses zip entry data with java.util.zip.Deflater when the entry's compression method is 8
 * (deflate), and passes other entries to ZipBaseOutputStream unchanged. openEntry resets the
 * deflater and sets its level, write feeds input and drains output in 4096-byte pieces, and
 * closeEntry finishes the data and clears the header flag. Each entry therefore needs open, write,
 * close in that order. Deflater runs in its default zlib mode, so writeDeflatedChunk strips the
 * 2-byte zlib header and the 4-byte trailing checksum, leaving raw deflate data.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

import net.lingala.zip4j.exception.ZipException;

public class ZipDeflateOutputStream extends ZipBaseOutputStream {
    /**
     * One deflater serves every entry; openEntry resets it.
     */
    protected Deflater deflater = new Deflater();
    private byte[] buffer = new byte[4096];
    /**
     * True once the first chunk of the current entry has been written without its 2-byte header.
     */
    private boolean headerSkipped = false;

    public ZipDeflateOutputStream(OutputStream stream, EventListener2 listener) {
        super(stream, listener);
    }

    private void writeDeflatedChunk() throws IOException {
        //Removes the first two bytes of the deflated data and, once finished, the last four bytes
        int len = this.deflater.deflate(this.buffer, 0, this.buffer.length);
        if (len > 0) {
            if (this.deflater.finished()) {
                // A final chunk that is exactly the 4 checksum bytes writes nothing.
                if (len == 4) {
                    return;
                } else {
                    if (len < 4) {
                        // A final chunk shorter than 4 bytes means 4 - len checksum bytes went out
                        // with the previous chunk; that count goes to decrementCompressedSize.
                        // Example: len 1 means 3 of those bytes were already written.
                        decrementCompressedSize(4 - len);
                        return;
                    }
                    len -= 4;
                }
            }

            // Only an entry's first chunk carries the header, so it is dropped once per entry.
            if (!this.headerSkipped) {
                super.write(this.buffer, 2, len - 2);
                this.headerSkipped = true;
            } else {
                super.write(this.buffer, 0, len);
            }
        }
    }

    @Override
    public void closeEntry() throws IOException, ZipException {
        if (entryParams.getCompressionMethod() == 8) {
            if (!this.deflater.finished()) {
                // finish() makes the deflater emit its remaining data and the checksum; chunks are
                // drained until finished() is true.
                this.deflater.finish();
                while (!this.deflater.finished()) {
                    this.writeDeflatedChunk();
                }
            }
            // Cleared so the next deflated entry strips its own header.
            this.headerSkipped = false;
        }
        super.closeEntry();
    }

    @Override
    public void flushEntry() throws IOException, ZipException {
        super.flushEntry();
    }

    @Override
    public void openEntry(File file, ZipEntryParams params) throws ZipException {
        super.openEntry(file, params);
        if (params.getCompressionMethod() == 8) {
            this.deflater.reset();
            // -1 is Deflater's default level; any other value must lie in 0 to 9.
            if ((params.getCompressionLevel() < 0 || params.getCompressionLevel() > 9) && params.getCompressionLevel() != -1) {
                throw new ZipException("invalid compression level for deflater. compression level should be in the range of 0-9");
            }
            this.deflater.setLevel(params.getCompressionLevel());
        }
    }

    @Override
    public void write(byte[] buff) throws IOException {
        this.write(buff, 0, buff.length);
    }

    @Override
    public void write(int bval) throws IOException {
        // A single byte is wrapped in a one-element array so it takes the same compression path as
        // an array write.
        this.write(new byte[]{(byte) bval}, 0, 1);
    }

    @Override
    public void write(byte[] buff, int off, int len) throws IOException {
        if (entryParams.getCompressionMethod() != 8) {
            super.write(buff, off, len);
        } else {
            this.deflater.setInput(buff, off, len);
            // Drains output until all the given input has been taken. Data still held inside the
            // deflater comes out on later writes or in closeEntry's finish.
            while (!this.deflater.needsInput()) {
                this.writeDeflatedChunk();
            }
        }
    }
}
