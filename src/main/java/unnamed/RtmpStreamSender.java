package unnamed;

import android.text.TextUtils;

import com.tencent.mnartmp.jni.RtmpCommJni;

public class RtmpStreamSender extends BaseSender {

    /**
     * Audio is fixed at 1024 * 32 = 32768 bps and 44100 Hz, and video at 15 fps. Channel config
     * and bitrate come from the caller.
     */
    public RtmpStreamSender(int channelConfig, int bitrate) {
        config = new StreamConfig();
        config.audioBitrate = 1024 * 32;
        config.audioSampleRate = 44100;
        config.videoFrameRate = 15;
        config.channelConfig = channelConfig;
        config.bitrate = bitrate;
        encoder = new AudioEncoder(config);
    }

    @Override
    public void run() {
        // Nothing is done, not even opening the connection, until at least one frame is queued.
        while (!stopped.get()) {
            if (frameQueue.size() > 0) {
                switch (state) {
                    // State 0 opens the connection and sends the encoder metadata before any
                    // frame, then moves to state 1.
                    case 0:
                        LogHelper.logDebug("BaseRtmpStreamingSender:::RESRtmpSender,WorkHandler,tid=" + Thread.currentThread().getId());
                        if (TextUtils.isEmpty(rtmpUrl)) {
                            LogHelper.logInfo("BaseRtmpStreamingSender:::rtmp address is null!");
                        } else {
                            jniRtmpPointer = RtmpCommJni.open(rtmpUrl, true);
                            LogHelper.logDebug("BaseRtmpStreamingSender:::frameQueue openR:"
                                    + (jniRtmpPointer == 0L ? 1 : 0) + ",jniRtmpPointer:" + jniRtmpPointer);
                            if (jniRtmpPointer == 0L) {
                                // give up after 5 failed attempts in a row
                                if (++openFailCount >= 5) {
                                    // Resetting the count makes onOpenFailed fire once per five
                                    // consecutive failures. The state stays 0, so opening is
                                    // retried on later passes.
                                    openFailCount = 0;
                                    onOpenFailed();
                                }
                            } else {
                                byte[] metaData = encoder.getMetaData();
                                // Metadata is written with type 18 and timestamp 0.
                                RtmpCommJni.write(jniRtmpPointer,
                                        metaData,
                                        metaData.length,
                                        18,
                                        0
                                );
                                state = 1;
                            }
                        }
                        break;
                    case 1:
                        synchronized (lock) {
                            // The count drops under the lock before the pop, so the crowding check
                            // below sees the backlog without this frame.
                            frameCount--;
                        }
                        final MediaFrame mediaFrame = frameQueue.pop();
                        // type 9 is a video frame
                        boolean abandonVideo = (
                                frameCount >= queueCapacity * 2 / 3 && mediaFrame.type == 9 &&  mediaFrame.droppable);
                        if (abandonVideo) {
                            LogHelper.logDebug("senderQueue is crowded,abandon video");
                        } else {
                            int ret = RtmpCommJni.write(jniRtmpPointer, mediaFrame.data,
                                    mediaFrame.data.length, mediaFrame.type, mediaFrame.timestamp);
                            // A failed write is only logged. The frame is not requeued.
                            if (ret == 0) {
                                if( mediaFrame.type == 9) {
                                    LogHelper.logDebug("BaseRtmpStreamingSender:::video frame sent = " + mediaFrame.sequence);
                                } else {
                                    LogHelper.logDebug("BaseRtmpStreamingSender:::audio frame sent = " + mediaFrame.sequence);
                                }
                            } else {
                                LogHelper.logInfo("BaseRtmpStreamingSender:::writeError = " + ret);
                            }
                        }
                        break;
                    case 2:
                        if (state == 2) {
                            break;
                        }
                        if (jniRtmpPointer != 0L) {
                            LogHelper.logInfo("BaseRtmpStreamingSender:::close result = " + RtmpCommJni.close(jniRtmpPointer));
                        }
                        break;
                    default:

                        break;
                }
            }
        }
        // The connection is closed once after the loop ends, if it was ever opened.
        if (jniRtmpPointer != 0) {
            int count = RtmpCommJni.close(jniRtmpPointer);
            LogHelper.logInfo("BaseRtmpStreamingSender:::close result = " + count);
        }
    }
}
