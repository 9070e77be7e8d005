/*
 * Adapts download events for one labeled resource into a latch count-down and listener calls. Each
 * terminal event (cancel, complete, fail) counts the shared CountDownLatch down once and then
 * notifies the listener, so a thread waiting on the latch may resume before the listener has run.
 * Start events only reach the listener, and connect, progress and pause events are dropped. Every
 * listener call carries the compensation flag and the resource's type, or Integer.MIN_VALUE when
 * no resource was given.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

class CompensationDownloadCallback implements DownloadCallback {
    private static final String TAG = "CompensationResDownloadCallback";
    private final CountDownLatch latch;
    private final boolean compensation;
    private final ResDownloadManager.DownloadListener listener;
    private final LabeledItem resourceInfo;

    /**
     * Latch, listener and resource may each be null; every handler checks them before use.
     */
    public CompensationDownloadCallback(LabeledItem labeledItem, CountDownLatch countDownLatch, ResDownloadManager.DownloadListener downloadListener, boolean compensation) {
        this.latch = countDownLatch;
        this.resourceInfo = labeledItem;
        this.listener = downloadListener;
        this.compensation = compensation;
    }

    @Override // unnamed.DownloadCallback
    public void onCanceled() {
        CountDownLatch countDownLatch = this.latch;
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        if (this.listener != null) {
            LabeledItem labeledItem = this.resourceInfo;
            this.listener.notifyFailed(null, this.compensation, labeledItem != null ? labeledItem.getType() : Integer.MIN_VALUE);
        }
    }

    @Override // unnamed.DownloadCallback
    public void onCompleted() {
        FusionAdLog.info("CompensationResDownloadCallback onSingleSrcCompleted: " + (this.resourceInfo != null ? this.resourceInfo.getLabel() : ""));
        CountDownLatch countDownLatch = this.latch;
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        if (this.listener != null) {
            LabeledItem labeledItem = this.resourceInfo;
            this.listener.notifyCompleted(this.compensation, labeledItem != null ? labeledItem.getType() : Integer.MIN_VALUE);
        }
    }

    @Override // unnamed.DownloadCallback
    public void onConnected(long length, boolean flag) {
    }

    @Override // unnamed.DownloadCallback
    public void onConnecting() {
    }

    @Override // unnamed.DownloadCallback
    public void onFailed(DownloadError downloadError) {
        FusionAdLog.error("CompensationResDownloadCallback onSingleSrcFailed: " + downloadError.getErrorMsg());
        CountDownLatch countDownLatch = this.latch;
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        if (this.listener != null) {
            LabeledItem labeledItem = this.resourceInfo;
            this.listener.notifyFailed(downloadError, this.compensation, labeledItem != null ? labeledItem.getType() : Integer.MIN_VALUE);
        }
    }

    @Override // unnamed.DownloadCallback
    public void onPaused() {
    }

    @Override // unnamed.DownloadCallback
    public void onProgress(long current, long total, int percent) {
    }

    @Override // unnamed.DownloadCallback
    public void onStarted() {
        if (this.listener != null) {
            LabeledItem labeledItem = this.resourceInfo;
            this.listener.notifyStarted(this.compensation, labeledItem != null ? labeledItem.getType() : Integer.MIN_VALUE);
        }
    }
}
