package unnamed;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the RTMP senders: a frame queue that a subclass's run() loop drains to the RTMP
 * connection. state: 0 connecting, 1 sending, 2 stopped.
 */
public abstract class BaseSender implements Runnable {
    protected final LinkedBlockingDeque<MediaFrame> frameQueue = new LinkedBlockingDeque<>();
    protected final Object queueLock = new Object();
    protected final AtomicBoolean stopped = new AtomicBoolean(false);
    protected final int queueCapacity = 30;
    protected int queueSize = 0;
    protected volatile int state = 0;
    protected volatile String rtmpAddress;
    protected long rtmpPointer = 0L;
    protected int openFailCount = 0;
    protected StreamConfig streamConfig;
    protected AudioEncoder audioEncoder;

    public void setUrl(String url) {
        rtmpAddress = url;
    }

    /**
     * Queues a frame of the given FLV tag type; a full queue drops it.
     */
    public void sendFrame(MediaFrame frame, int flvTagType) {
        if (frame == null || stopped.get()) {
            return;
        }
        synchronized (queueLock) {
            if (queueSize >= queueCapacity) {
                return;
            }
            queueSize++;
        }
        frame.flvTagType = flvTagType;
        frameQueue.add(frame);
    }

    /** Called after five opens in a row failed. */
    protected void handleOpenFailure() {
        Logger.error("BaseSender::: rtmp open failed 5 times, address:" + rtmpAddress);
    }

    public void stop() {
        stopped.set(true);
    }

    public void release() {
        synchronized (queueLock) {
            queueSize = 0;
        }
        frameQueue.clear();
    }
}
