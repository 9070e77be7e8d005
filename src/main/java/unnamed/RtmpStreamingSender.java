/*
 * Pushes queued audio and video frames over RTMP through native calls, driven by the state field:
 * 0 opens the connection and sends metadata, 1 pops and writes one frame per pass, and 2 closes.
 * The loop runs until stopped is set and then closes any handle still open. Repeated write
 * failures make it reconnect, which clears the queue and resends a config frame from the recorder.
 * queueSize is changed under queueLock, alongside the pops and clears of frameQueue.
 */
package unnamed;

import android.text.TextUtils;

import com.mitator.xspeed.core.MnaContext;
import com.tencent.mnartmp.jni.RtmpCommJni;

/**
 * RTMP推流发送类，继承自BaseSender类
 */
public class RtmpStreamingSender extends BaseSender {

    /**
     * Number of consecutive failed writes allowed before a reconnect is considered; any successful
     * write resets the count.
     */
    private static final int MAX_WRITE_ERRORS = 100;

    /**
     * May be null; when set, it supplies the config frame that is written first after a reconnect.
     */
    private final ScreenRecorder idrFrameSource;
    private int writeErrorCount = 0;
    /**
     * Set when repeated write errors close the connection, so that the next successful open also
     * discards stale frames.
     */
    private boolean reconnecting = false;

    /**
     * 构造函数，初始化视频推流信息
     * @param videoWidth 视频宽度
     * @param videoHeight 视频高度
     */
    public RtmpStreamingSender(int videoWidth, int videoHeight, ScreenRecorder idrFrameSource) {
        // Fixed settings: an audio bitrate of 32 * 1024 = 32768, a 44100 Hz sample rate and 15
        // fps; streamConfig must exist before the audio encoder, which is built from it.
        this.idrFrameSource = idrFrameSource;
        streamConfig = new StreamConfig();
        streamConfig.audioBitrate = 32 * 1024;
        streamConfig.audioSampleRate = 44100;
        streamConfig.frameRate = 15;
        streamConfig.videoWidth = videoWidth;
        streamConfig.videoHeight = videoHeight;

        audioEncoder = new AudioEncoder(streamConfig);
    }

    /**
     * rtmp推流线程
     * 开启推流、视频和音频的发送、关闭推流的过程
     */
    @Override
    public void run() {
        while (!stopped.get()) {
            // Each pass acts only while frames are queued, so opening, sending and closing all
            // wait until at least one frame is present.
            if(frameQueue.size() > 0){
                switch (state){
                    case 0:     //建立连接
                        Logger.info("BaseRtmpStreamingSender:::" + "RESRtmpSender,WorkHandler,tid=" + Thread.currentThread().getId());
                        //打开RTMP连接
                        if (TextUtils.isEmpty(rtmpAddress)) {
                            // Without an address the state stays 0, and the open is tried again on
                            // the next pass.
                            Logger.error("BaseRtmpStreamingSender:::" + "rtmp address is null!");
                            break;
                        }
                        rtmpPointer = RtmpCommJni.open(rtmpAddress, true);//连接及握手的地方
                        // A zero handle means the open failed; the log prints 1 for a failure and
                        // 0 for a success.
                        Logger.info("BaseRtmpStreamingSender:::" + "frameQueue openR:" + (rtmpPointer == 0 ? 1 : 0) + ",jniRtmpPointer:" + rtmpPointer + ",rtmpAddr:" + rtmpAddress);
                        if (rtmpPointer == 0) {
                            // The counter is not reset when an open succeeds, so handleOpenFailure
                            // runs on every fifth failure since the last reset; the state stays 0
                            // and opening is retried.
                            if (++openFailCount >= 5) {
                                openFailCount = 0;
                                handleOpenFailure();
                            }
                            break;
                        }
                        //发送元数据(FLV脚本标签)
                        byte[] conf = audioEncoder.buildMetaData();
                        // Metadata is written before any frame, as FLV script-data tag 0x12 with
                        // timestamp 0.
                        RtmpCommJni.write(rtmpPointer, conf, conf.length, 0x12, 0);

                        // After a reconnect, queued frames are discarded and the size counter
                        // zeroed, and the recorder's config frame is written before any newly
                        // queued frame.
                        if (reconnecting) {
                            synchronized (queueLock) {
                                queueSize = 0;
                            }
                            frameQueue.clear();
                            if (idrFrameSource != null) {
                                MediaFrame configFrame = idrFrameSource.buildConfigFrame();
                                Logger.info("BaseRtmpStreamingSender:::" + "getIDRFrameData = "
                                        + RtmpCommJni.write(rtmpPointer, configFrame.data, configFrame.data.length, configFrame.flvTagType, configFrame.timestamp));
                            }
                        }

                        // The reconnect flag is cleared only once an open has succeeded and the
                        // metadata is sent.
                        state = 1;
                        reconnecting = false;
                        break;
                    case 1:     //开始推流
                        MediaFrame frame;
                        synchronized (queueLock) {
                            // The counter drops before the crowding check, so the check sees the
                            // queue without this frame.
                            queueSize--;
                        }
                        frame = frameQueue.pop();
                        Logger.debug("BaseRtmpStreamingSender:::" + "frameQueue.pop() flvData flvTagType：" + frame.flvTagType + ",length:" + frame.data.length);
                        // With a capacity of 30 the threshold is 30*2/3 = 20, so at 20 or more
                        // queued frames a droppable video frame (tag 9) is skipped; audio and
                        // non-droppable frames are always written.
                        if (queueSize >= queueCapacity*2/3 && frame.flvTagType == 9 && frame.droppable) { // senderQueue is crowded
                            Logger.debug( "senderQueue is crowded,abandon video");
                        } else {
                            int r = RtmpCommJni.write(rtmpPointer, frame.data, frame.data.length,
                                    frame.flvTagType, frame.timestamp);
                            // A zero return from write means success and clears the error streak.
                            if(r == 0){
                                if (frame.flvTagType == 9){
                                    Logger.debug( "BaseRtmpStreamingSender:::" + "video frame sent = " + frame.frameIndex);
                                }else {
                                    Logger.debug("BaseRtmpStreamingSender:::" + "audio frame sent = " + frame.frameIndex);
                                }
                                writeErrorCount = 0;
                            } else {
                                Logger.debug("BaseRtmpStreamingSender:::" + "writeError = " + r);
                                // At 100 errors: if the network is up, the connection is closed
                                // and the state goes back to 0 with reconnecting set; if not, only
                                // the count is reset, so another 100 errors must pass before the
                                // network is checked again.
                                if (++writeErrorCount >= MAX_WRITE_ERRORS) {
                                    if (NetworkFlags.isNetworkAvailable(MnaContext.INSTANCE.getAppContext())) {
                                        reconnecting = true;
                                        writeErrorCount = 0;
                                        Logger.info("BaseRtmpStreamingSender:::" + "reconnect close result = " + RtmpCommJni.close(rtmpPointer));
                                        // The handle is not zeroed here; state 0 overwrites it on
                                        // the next open.
                                        state = 0;
                                    } else {
                                        writeErrorCount = 0;
                                    }
                                }
                            }
                        }
                        break;
                    case 2://关闭推流
                        if (rtmpPointer != 0) {
                            Logger.info("BaseRtmpStreamingSender:::" + "close result = " + RtmpCommJni.close(rtmpPointer));
                            // Zeroing the handle keeps later passes in state 2 and the cleanup
                            // after the loop from closing it again.
                            rtmpPointer = 0;
                        }
                        break;
                }
            }

        }

        // Closes a connection that is still open when the loop stops.
        if(rtmpPointer != 0){
            Logger.info("BaseRtmpStreamingSender:::" + "close result = " + RtmpCommJni.close(rtmpPointer));
        }

    }
}
