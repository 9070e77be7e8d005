/*
 * Runs each input byte array through a GzipOutputStream that writes into a 512-byte initial
 * in-memory buffer, and returns the buffer's bytes. process resets both shared streams and then
 * writes the header, data and trailer, so it is synchronized per instance.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BufferedPipeline {
	private ByteArrayOutputStream sink = null;
	private GzipOutputStream writer = null;

	static public BufferedPipeline create() {
		BufferedPipeline p = new BufferedPipeline();
		try {
			p.sink = new ByteArrayOutputStream(512);
			p.writer = new GzipOutputStream(p.sink);
			return p;
		} catch (IOException e) {
			e.printStackTrace();
			// Callers get null instead of an exception when the writer cannot be built, so they
			// must check the result.
			return null;
		}
	}

	synchronized public byte[] process(final byte[] src) throws IOException {
		writer.reset();
		sink.reset();
		writer.writeHeader();
		writer.write(src, 0, src.length);
		writer.finish();
		writer.flush();
		return sink.toByteArray();
	}

	public void closeResources() throws IOException {
		if (null != writer) {
			writer.close();
		}
		if (null != sink) {
			sink.close();
		}
	}
}
