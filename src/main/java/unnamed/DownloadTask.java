package unnamed;

import com.tencent.ams.fusion.service.resdownload.ResRequest;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads a splash order's resources with the given downloader, one phase at a time, each phase
 * waiting at most the timeout; run() starts the subclass's phases.
 */
public abstract class DownloadTask implements Runnable {

    /** What a task downloads, with what, for how long, and whom it tells. */
    public static class Config {
        public SplashOrder adSource;
        public ResourceDownloader downloader;
        public ResDownloadManager.DownloadListener listener;
        public TaskCallback callback;
        public boolean needDownloadAll;
        public long timeoutMs;
    }

    /** Told how the phases of a task end. */
    public interface TaskCallback {
        void onNoResource(int phase, boolean necessary);

        void onNecessarySrcCompleted();

        void onAllSrcStarted();

        void onAllSrcCompleted();
    }

    protected final SplashOrder mAdSource;
    protected final TaskCallback mTaskCallback;
    protected final boolean mNeedDownloadAll;
    protected final AtomicBoolean mTimeOut = new AtomicBoolean(false);
    private final Config config;

    protected DownloadTask(Config config) {
        this.config = config;
        this.mAdSource = config.adSource;
        this.mTaskCallback = config.callback;
        this.mNeedDownloadAll = config.needDownloadAll;
    }

    protected abstract int getPriority();

    protected abstract void runCompensation();

    @Override
    public void run() {
        runCompensation();
    }

    /** Starts every download and waits until all ended or the timeout passed; a timeout sets mTimeOut. */
    protected void downloadResources(List<LabeledItem> resources, boolean necessary) {
        CountDownLatch latch = new CountDownLatch(resources.size());
        for (LabeledItem item : resources) {
            CompensationDownloadCallback callback = new CompensationDownloadCallback(item, latch, config.listener, true);
            if (config.downloader == null) {
                callback.onCanceled();
            } else {
                config.downloader.startDownload(new ResRequest(item.getLabel(), null, getPriority()), callback);
            }
        }
        try {
            if (!latch.await(config.timeoutMs, TimeUnit.MILLISECONDS)) {
                mTimeOut.set(true);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            mTimeOut.set(true);
        }
    }
}
