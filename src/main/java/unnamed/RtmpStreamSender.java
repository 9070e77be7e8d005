/*
 * Streams queued FLV-tagged media frames over a native RTMP connection. run() spins until stopped
 * and acts only while frameQueue holds frames, dispatching on state: 0 opens the connection and
 * sends metadata, 1 sends one frame per pass, and 2 closes the connection. When the loop ends, any
 * handle still open is closed.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mnartmp.jni.RtmpCommJni;

public class RtmpStreamSender extends BaseSender {

    /**
     * Audio is fixed at 1024 * 32 = 32768 bps and 44100 Hz, and video at 15 fps. The video size
     * comes from the caller.
     */
    public RtmpStreamSender(int videoWidth, int videoHeight) {
        streamConfig = new StreamConfig();
        streamConfig.audioBitrate = 1024 * 32;
        streamConfig.audioSampleRate = 44100;
        streamConfig.frameRate = 15;
        streamConfig.videoWidth = videoWidth;
        streamConfig.videoHeight = videoHeight;
        audioEncoder = new AudioEncoder(streamConfig);
    }

    @Override
    public void run() {
        while (!stopped.get()) {
            if (frameQueue.size() > 0) {
                // State 0 consumes no frame, so queued frames wait until state 1 pops them.
                switch (state) {
                    case 0:
                        LogHelper.logDebug("BaseRtmpStreamingSender:::RESRtmpSender,WorkHandler,tid=" + Thread.currentThread().getId());
                        if (TextUtils.isEmpty(rtmpAddress)) {
                            LogHelper.logInfo("BaseRtmpStreamingSender:::rtmp address is null!");
                        } else {
                            // A zero handle means the open failed, and the next pass retries while
                            // frames remain queued.
                            rtmpPointer = RtmpCommJni.open(rtmpAddress, true);
                            LogHelper.logDebug("BaseRtmpStreamingSender:::frameQueue openR:"
                                    + (rtmpPointer == 0L ? 1 : 0) + ",rtmpPointer:" + rtmpPointer);
                            if (rtmpPointer == 0L) {
                                // give up after 5 failed attempts in a row
                                if (++openFailCount >= 5) {
                                    // The counter is reset before handleOpenFailure, so counting
                                    // starts again from zero afterwards.
                                    openFailCount = 0;
                                    handleOpenFailure();
                                }
                            } else {
                                byte[] metaData = audioEncoder.buildMetaData();
                                // Metadata goes out as FLV tag type 18 (script data) with
                                // timestamp 0 before any frame, and then the state moves to 1.
                                RtmpCommJni.write(rtmpPointer,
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
                        synchronized (queueLock) {
                            // The decrement is made under queueLock to match the pop below; the
                            // crowding check then reads queueSize outside the lock.
                            queueSize--;
                        }
                        final MediaFrame mediaFrame = frameQueue.pop();
                        // type 9 is a video frame
                        boolean abandonVideo = (
                                queueSize >= queueCapacity * 2 / 3 && mediaFrame.flvTagType == 9 &&  mediaFrame.droppable);
                        if (abandonVideo) {
                            LogHelper.logDebug("senderQueue is crowded,abandon video");
                        } else {
                            int ret = RtmpCommJni.write(rtmpPointer, mediaFrame.data,
                                    mediaFrame.data.length, mediaFrame.flvTagType, mediaFrame.timestamp);
                            // A nonzero result is only logged, and the frame is not requeued.
                            if (ret == 0) {
                                if( mediaFrame.flvTagType == 9) {
                                    LogHelper.logDebug("BaseRtmpStreamingSender:::video frame sent = " + mediaFrame.frameIndex);
                                } else {
                                    LogHelper.logDebug("BaseRtmpStreamingSender:::audio frame sent = " + mediaFrame.frameIndex);
                                }
                            } else {
                                LogHelper.logInfo("BaseRtmpStreamingSender:::writeError = " + ret);
                            }
                        }
                        break;
                    case 2:
                        if (rtmpPointer != 0L) {
                            LogHelper.logInfo("BaseRtmpStreamingSender:::close result = " + RtmpCommJni.close(rtmpPointer));
                            // Zeroing the handle makes later passes in state 2 skip the close.
                            rtmpPointer = 0L;
                        }
                        break;
                    default:

                        break;
                }
            }
        }
        // Releases the native handle if the loop stopped while a connection was still open.
        if (rtmpPointer != 0) {
            int count = RtmpCommJni.close(rtmpPointer);
            LogHelper.logInfo("BaseRtmpStreamingSender:::close result = " + count);
        }
    }
}
