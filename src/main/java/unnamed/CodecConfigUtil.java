/*
 * Builds binary configuration records for a stream. AvcConfigBuilder turns the SPS and PPS buffers
 * of an H.264 MediaFormat into an AVC decoder configuration record, and ConfigHeaderWriter fills
 * fixed header bytes into a caller-owned array at a given offset. Neither class keeps state, and
 * callers must size the arrays themselves.
 */
package unnamed;

import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CodecConfigUtil {

    public static class AvcConfigBuilder {

        /**
         * Expects csd-0 and csd-1 to each begin with a four-byte start code, and leaves both
         * buffers positioned at their ends. For example, a 20-byte SPS and a 4-byte PPS give 35
         * bytes: the SPS at 8–27, the PPS count at 28, the PPS length at 29–30 and the PPS at
         * 31–34.
         */
        public static byte[] buildAvcDecoderConfig(MediaFormat inputFormat) {
            // supplement with sps/pps
            ByteBuffer csd0 = inputFormat.getByteBuffer("csd-0");
            ((Buffer) csd0).position(4); // skip 0 0 0 1

            ByteBuffer csd1 = inputFormat.getByteBuffer("csd-1");
            ((Buffer) csd1).position(4);

            int sizeSps = csd0.remaining();
            int sizePps = csd1.remaining();
            byte[] config = new byte[8 + 3 + sizeSps + sizePps];
            csd0.get(config, 8, sizeSps);
            csd1.get(config, 8 + 3 + sizeSps, sizePps);

            // overwrite some bytes to rewrite type
            config[0] = 0x01; // version
            // Offset 8 holds the SPS NAL header byte, so profile, compatibility and level are the
            // three bytes after it.
            config[1] = config[8 + 1]; // profile
            config[2] = config[8 + 2]; // profile compatible
            config[3] = config[8 + 3]; // level
            config[4] = (byte) 0xFF; // 6 bits reserved + 2 bits nal size length - 1 (11)
            config[5] = (byte) 0xE1; // 3 bits reserved + 5 bits number of sps (00001)
            BigEndianWriter.writeInt16(config, 6, sizeSps);

            config[8 + sizeSps] = 0x01; // number of pps
            BigEndianWriter.writeInt16(config, 8 + 1 + sizeSps, sizePps);

            return config;
        }

    }

    public static class ConfigHeaderWriter {
        public static final int ELEMENT_SIZE_A = 0xB;
        public static final int ELEMENT_SIZE_B = 0x5;
        public static final int ELEMENT_SIZE_C = 0x2;
        public static final int ELEMENT_SIZE_D = 0x4;
        public static final int ELEMENT_SIZE_E = 0x4;

        /**
         * Writes two bytes. writeHeader writes five, plus a four-byte size at startPosition+5 only
         * when hasAudio is false, so in that case the array needs nine bytes from startPosition.
         */
        public static void writeShortHeader(byte[] config, int startPosition, boolean hasAudio) {
            config[startPosition] = (byte) 0xAE; // type
            config[startPosition + 1] = hasAudio ? (byte) 0x00 : (byte) 0x01; // config
        }

        public static void writeHeader(byte[] config, int startPosition,
                                       boolean hasAudio, boolean hasVideo,
                                       int sizeVideo) {

            config[startPosition] = hasVideo ? (byte) 0x17 : (byte) 0x27; // type
            config[startPosition + 1] = hasAudio ? (byte) 0x00 : (byte) 0x01; // config
            config[startPosition + 2] = (byte) 0x00; // offset
            config[startPosition + 3] = (byte) 0x00; // offset
            config[startPosition + 4] = (byte) 0x00; // offset

            if (!hasAudio) {
                BigEndianWriter.writeInt32(config, startPosition + 5, sizeVideo);
            }
        }

    }

}
