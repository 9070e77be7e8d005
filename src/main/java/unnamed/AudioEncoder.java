/*
 * Serialises stream settings from a StreamConfig into AMF0 bytes: a string name, then an ECMA
 * array of five named numbers, then the object-end marker. buildMetaData drives the writes;
 * writeName emits a length-prefixed UTF-8 key and writeNumber adds a number type byte and a
 * big-endian double.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Builds the FLV script tag ("onMetaData", AMF0) that an RTMP sender writes before its first frame.
 */
public class AudioEncoder {
    private final StreamConfig config;

    public AudioEncoder(StreamConfig config) {
        this.config = config;
    }

    public byte[] buildMetaData() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(2); // AMF0 string
            writeName(out, "onMetaData");
            out.writeByte(8); // AMF0 ECMA array
            // Declared entry count; it must match the five writeNumber calls below.
            out.writeInt(5);
            writeNumber(out, "width", config.videoWidth);
            writeNumber(out, "height", config.videoHeight);
            writeNumber(out, "framerate", config.frameRate);
            // Divided by 1024, so an audioBitrate of 128000 is written as 125.0.
            writeNumber(out, "audiodatarate", config.audioBitrate / 1024.0);
            writeNumber(out, "audiosamplerate", config.audioSampleRate);
            // Two zero bytes form an empty key length, followed by marker 9.
            out.write(new byte[]{0, 0, 9}); // object end
        } catch (IOException ignored) {
            // a ByteArrayOutputStream does not fail
        }
        return bytes.toByteArray();
    }

    private static void writeName(DataOutputStream out, String name) throws IOException {
        byte[] b = name.getBytes(StandardCharsets.UTF_8);
        // Two-byte big-endian length, so a key longer than 65535 bytes would not fit.
        out.writeShort(b.length);
        out.write(b);
    }

    private static void writeNumber(DataOutputStream out, String name, double value) throws IOException {
        writeName(out, name);
        out.writeByte(0); // AMF0 number
        out.writeDouble(value);
    }
}
