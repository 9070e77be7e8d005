/*
 * Captures the screen through a MediaProjection into an H.264 encoder and pushes each encoded
 * frame to a BaseSender as a MediaFrame. run prepares the encoder, creates a virtual display that
 * draws into the encoder's input surface, then loops in drainEncoder until stopRecording or an
 * exception sets the shared stopped flag. A format change yields a config frame built from the
 * encoder's output format, and every other non-empty output buffer becomes a frame with a 9-byte
 * header and a millisecond timestamp relative to the first output. The finally block in run
 * releases the encoder, display, surface and projection.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenRecorder extends Thread {

    private static final String TAG = "ScreenRecorder";

    public static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video Coding
    private static final int I_FRAME_INTERVAL = 2; // 关键周期 2s
    /**
     * Each dequeue waits at most 10,000 microseconds (10 ms), so the loop rechecks the stopped
     * flag about that often even when no frames arrive.
     */
    private static final int TIMEOUT_US = 10000;
    private static final int MAX_INPUT_SIZE = 10000;

    /**
     * Zero means no output has been seen yet; it then holds the first buffer's time in
     * milliseconds, the base for every frame timestamp.
     */
    private long startTimeMs = 0;
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private MediaCodec encoder;
    private MediaCodec.BufferInfo bufferInfo;
    private Surface inputSurface;

    private int width;
    private int height;
    private int bitrate;
    private int dpi;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;

    private BaseSender packetWriter;
    private final FrameListener frameListener;

    public ScreenRecorder(BaseSender packetWriter, int width, int height, int bitrate, int dpi, MediaProjection mp, FrameListener frameListener) {
        super(TAG);
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.dpi = dpi;
        this.mediaProjection = mp;
        this.startTimeMs = 0;
        this.packetWriter = packetWriter;
        this.frameListener = frameListener;
    }

    private void prepareEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE,MAX_INPUT_SIZE);//单位应该是字节
        int bitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR;
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, bitrateMode);//2是固定

        // If no level is found (-1), neither profile nor level is set and the encoder uses its
        // defaults.
        int profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        // A result of -1 leaves profile and level unset, so the encoder uses its own defaults.
        int level = AvcLevelUtil.findLevel(profile);
        if (-1 != level) {
            format.setInteger(MediaFormat.KEY_PROFILE, profile);
            format.setInteger(MediaFormat.KEY_LEVEL, level);
        }

        Log.i(TAG, "created video format: " + format + ",level:" + level);
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        // The input surface can only be created after configure and before start, which is why
        // these three calls stay in this order.
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        inputSurface = encoder.createInputSurface();
        Log.d(TAG, "created input surface: " + inputSurface);
        Log.d(TAG, "mEncoder name: " + encoder.getName());
        encoder.start();
    }

    private void drainEncoder() {
        while (!stopped.get()) {
            int eobIndex = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (eobIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // 暂无可用输出，继续等待
            }
            //output format
            else if (eobIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                LogHelper.logWarning("VideoSenderThread,MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:" + encoder.getOutputFormat().toString());
                // The config frame is sent with timestamp 0 before any data frames that follow the
                // format change.
                sendConfigFrame(0, encoder.getOutputFormat());
            } else if (eobIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                LogHelper.logWarning("VideoSenderThread,MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
            } else {
                LogHelper.logDebug("VideoSenderThread,MediaCode,eobIndex=" + eobIndex);

                /**
                 * 走到这里说明有输出数据，以第一个输出缓冲的时间作为起始时间
                 */
                if (0 == startTimeMs) {
                    // For example, a first buffer at 5,000,000 µs sets startTimeMs to 5000.
                    startTimeMs = bufferInfo.presentationTimeUs / 1000;
                }

                /**
                 * 跳过编解码配置数据和空缓冲
                 */
                if ((bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) && (bufferInfo.size != 0)) {
                    // 跳过前 4 字节的起始码
                    ByteBuffer realData = encoder.getOutputBuffer(eobIndex);
                    ((Buffer) realData).position(bufferInfo.offset + 4);
                    ((Buffer) realData).limit(bufferInfo.offset + bufferInfo.size);
                    // Continuing the example, a buffer at 5,066,000 µs gives 5066 - 5000 = 66 ms
                    // as the frame's timestamp.
                    sendFrame((bufferInfo.presentationTimeUs / 1000) - startTimeMs, realData);
                    // The listener receives the raw presentation time in microseconds, not the
                    // relative millisecond value.
                    frameListener.onPresentationTime(bufferInfo.presentationTimeUs);
                }
                // Every dequeued buffer, including skipped config and empty ones, must go back to
                // the codec here or it runs out of output buffers.
                encoder.releaseOutputBuffer(eobIndex, false);
            }
        }
    }

    private void releaseResources() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            // Clearing the field makes buildConfigFrame return null once the recorder has shut
            // down.
            encoder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }

    /**
     * 根据编码器输出格式构建配置帧并发送，数据前留 5 字节头
     */
    private void sendConfigFrame(long pts, MediaFormat format) {
        // The result is a 5-byte header followed by the decoder config bytes, and the header
        // length field counts only the config bytes.
        byte[] config = CodecConfigUtil.AvcConfigBuilder.buildAvcDecoderConfig(format);
        byte[] result = new byte[config.length + 5];
        CodecConfigUtil.ConfigHeaderWriter.writeHeader(result, 0, true, true, config.length);
        System.arraycopy(config, 0, result, 5, config.length);

        MediaFrame mp4Frame = new MediaFrame();
        mp4Frame.droppable = false;
        mp4Frame.data = result;
        mp4Frame.length = result.length;
        mp4Frame.timestamp = (int) pts;
        mp4Frame.flvTagType = 9;
        // The frame is marked with dataType 5, the same value a keyframe data frame gets, and it
        // is not droppable.
        mp4Frame.dataType = 5;
        packetWriter.sendFrame(mp4Frame, 9);
    }

    /**
     * 发送一帧编码数据，数据前留 9 字节头；NALU 类型为 5 时按关键帧写入头部
     */
    private void sendFrame(long delta, ByteBuffer data) {
        // For example, 1000 payload bytes after the start code give a 1009-byte array with the
        // payload starting at index 9.
        int length = data.remaining() + 9;
        byte[] result = new byte[length];
        data.get(result, 9, data.remaining());

        // The low five bits of the first payload byte are the H.264 NAL unit type; type 5 is an
        // IDR picture, which the header marks as a keyframe.
        int naluType = result[9] & 0x1f;
        CodecConfigUtil.ConfigHeaderWriter.writeHeader(result, 0, false, naluType == 5, result.length - 9);

        MediaFrame mp4Frame = new MediaFrame();
        mp4Frame.droppable = true;
        mp4Frame.data = result;
        mp4Frame.length = length;
        mp4Frame.timestamp = (int) delta;
        mp4Frame.flvTagType = 9;
        mp4Frame.dataType = naluType;
        packetWriter.sendFrame(mp4Frame, 9);
    }

    /**
     * 根据编码器当前输出格式构建配置帧，编码器未创建时返回 null
     */
    public MediaFrame buildConfigFrame() {
        // Returns null before run has prepared the encoder and after releaseResources has cleared
        // it.
        if (encoder == null) {
            return null;
        }
        byte[] config = CodecConfigUtil.AvcConfigBuilder.buildAvcDecoderConfig(encoder.getOutputFormat());
        byte[] result = new byte[config.length + 5];
        CodecConfigUtil.ConfigHeaderWriter.writeHeader(result, 0, true, true, config.length);
        System.arraycopy(config, 0, result, 5, config.length);
        MediaFrame mp4Frame = new MediaFrame();
        mp4Frame.droppable = false;
        mp4Frame.data = result;
        mp4Frame.length = result.length;
        mp4Frame.timestamp = 0;
        mp4Frame.flvTagType = 9;
        mp4Frame.dataType = 5;
        return mp4Frame;
    }

    public final boolean isRecording() {
        return !stopped.get();
    }

    /**
     * Only sets the flag; the drain loop sees it within one dequeue timeout, and run's finally
     * block then releases everything.
     */
    public final void stopRecording() {
        stopped.set(true);
    }

    @Override
    public void run() {
        // The inner catch turns the IOException into an unchecked one so the outer catch handles
        // every failure the same way, setting stopped so that isRecording reports false.
        try {
            try {
                prepareEncoder();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // This has to come after prepareEncoder, because inputSurface is created there; the
            // display then renders straight into the encoder.
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display",
                    width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    inputSurface, null, null);
            Log.i(TAG, "created virtual display: " + virtualDisplay);
            drainEncoder();
        } catch (Exception ex) {
            ex.printStackTrace();
            stopped.set(true);
        } finally {
            releaseResources();
        }
    }

    /**
     * Called on the recorder thread once for each data frame sent, after the frame has been passed
     * to the sender.
     */
    public interface FrameListener {
        void onPresentationTime(long pts);
    }
}
