/*
 * Adapts an InputStream to ByteStreamReader. Reads and skips loop until the requested amount is
 * reached or the stream ends, and unsigned values are read byte by byte, high byte first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 字节流读取器实现，提供字节流读取相关的功能
 */
public class InputStreamByteReader implements ByteStreamReader {

	private final InputStream stream;

	public InputStreamByteReader(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public int read(byte[] array, int length)
			throws IOException {
		int count;
		// Fills array from offset 0, because the write offset is length minus the bytes still
		// wanted. Fewer than length bytes come back only at end of stream.
		for (count = length; count > 0; ) {
			int n = this.stream.read(array, length - count, count);
			if (n == -1) break;
			count -= n;
		}
		return length - count;
	}

	@Override
	public long skip(long n)
			throws IOException {
		if (n < 0L) {
			return 0L;
		}
		long count;
		for (count = n; count > 0L; ) {
			long skip = this.stream.skip(count);
			// When skip makes no progress, one byte is read to tell a stall from end of stream.
			if (skip <= 0L) {
				if (this.stream.read() == -1) break;
				skip = 1L;
			}
			count -= skip;
		}
		return n - count;
	}

	@Override
	public short getUInt8()
			throws IOException {
		return (short) (this.stream.read() & 0xFF);
	}

	@Override
	public int getUInt16()
			throws IOException {
		int value = 0;
		// High byte first: the bytes 0x12 then 0x34 give 0x1234.
		value |= (this.stream.read() << 8) & 0xFF00;
		value = value | this.stream.read() & 0xFF;
		return value;
	}
}
