/*
 * Measures this app's network throughput from per-UID traffic counters. The download test queues
 * four parallel downloads of a test file, each into its own local file. A repeating task then
 * reports the rate TrafficMeter computes against a received-bytes snapshot taken at the start. The
 * upload test reads one chunk of a raw resource into a media frame, pushes it on every tick
 * through an RTMP sender aimed at a server from the stored liveSvr setting, and reports the
 * transmitted-bytes rate every count+1 ticks. Both tests share one timer task and one scheduler,
 * so starting either cancels whichever ticker is running.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.mitator.xspeed.base.bandwidth.BandWidthResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkSpeedTest {

    // 核心配置参数
    private static final String DOWNLOAD_URL = "https://downloads.example/bandwidth_testfile.zip"; // 下载地址
    /**
     * cleanOldFiles deletes every file in the download folder whose name starts with this prefix,
     * and the upload test uses it as the RTMP stream name.
     */
    public static final String FILE_PREFIX = "testspeed"; // 本地下载文件名前缀
    /**
     * Sets both the size of the downloader array and the number of download tasks queued per test.
     */
    private static final int THREAD_COUNT = 4; // 固定4个线程

    // 核心组件
    private Context context;
    private DownloadManager downloadManager;
    /**
     * Created for each upload test to run the RTMP sender, and shut down in stopUploadTestSpeed.
     */
    private ExecutorService executor;
    /**
     * Atomic because the download tasks run concurrently on background threads, and each must get
     * a distinct downloader slot.
     */
    private AtomicInteger downloadIndex = new AtomicInteger(0);

    /**
     * 并行下载器：每个下载器各自下载一份完整的测速文件
     */
    private final FileDownloader[] downloaders = new FileDownloader[THREAD_COUNT];

    //上传
    private RtmpStreamSender uploadSender;
    private long totalUsage = 0;
    private boolean stopped = false;
    private TimerTask speedTimerTask;// 时钟任务
    /**
     * The download and upload tickers share this and speedTimerTask, and each start method calls
     * cancelTimers first, so only one periodic measurement runs at a time.
     */
    private TaskScheduler scheduler;
    private TrafficMeter.TrafficSnapshot downloadSnapshot;// 下载时流量数据
    private TrafficMeter.TrafficSnapshot uploadSnapshot;// 上传时流量数据
    /**
     * Counts frame sends since the last upload rate report, and is reset to 0 once it exceeds
     * count.
     */
    private int tickCount = 0;

    /**
     * All four downloaders are created here, so releaseDownloaders can cancel every slot even if
     * no test has run.
     */
    public NetworkSpeedTest(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 初始化4个并行下载器
        for (int i = 0; i < THREAD_COUNT; i++) {
            downloaders[i] = new FileDownloader();
        }
    }

    /**
     * Cancels every downloader slot; stopTest calls it.
     */
    private void releaseDownloaders() {
        if (downloaders != null) {
            for (int i = 0; i < THREAD_COUNT; i++) {
                downloaders[i].cancel();
            }
        }
    }

    /**
     * 清理下载目录中的旧测速文件，返回保存路径
     * 清理目录：/sdcard/Android/data/包名/files/downloads/
     */
    private String cleanOldFiles(Context context) {
        String savePath = getDownloadDir(context);
        File directory = new File(savePath);
        // If the folder is missing or the path is not a directory, nothing is deleted, but the
        // path is still returned.
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only files with the test prefix are removed, so other files in the folder
                    // survive, and a failed delete is ignored.
                    if (file.getName().startsWith(FILE_PREFIX)) {
                        file.delete();
                    }
                }
            }
        }
        return savePath;
    }

    /**
     * 获取测速文件下载目录（无侵入、无权限）
     * 目录：/sdcard/Android/data/包名/files/downloads/
     */
    private String getDownloadDir(Context context) {
        // getExternalFilesDir may return null when shared storage is unavailable; that case gives
        // an empty path.
        File dir = context.getExternalFilesDir("downloads");
        return dir == null ? "" : dir.getAbsolutePath();
    }

    // 由下一个下载器把测速文件下载到独立的本地文件
    private void startDownload() {
        String downloadDir = cleanOldFiles(context);
        LogHelper.logDebug("NetworkSpeedTest startDownload= " + downloadSnapshot.rate + ",savePath:" + downloadDir);
        if (downloaders != null) {
            // getAndIncrement returns the slot, and the file number is that slot plus one. A lone
            // first call uses slot 0 and writes testspeed1.apk.
            // The "bandwidthDownloadUrl" setting overrides the test file's address.
            int index = downloadIndex.getAndIncrement();
            downloaders[index].download(KeyValueStore.readConfig("bandwidthDownloadUrl", DOWNLOAD_URL),
                    downloadDir + "/" + NetworkSpeedTest.FILE_PREFIX + (index + 1) + ".apk");
        }
    }

    /**
     * Cancels the task and the scheduler and nulls both, so the next start builds fresh ones; it
     * does nothing when neither exists.
     */
    private void cancelTimers() {
        if (speedTimerTask != null) {
            speedTimerTask.cancel();
            speedTimerTask = null;
        }
        if (scheduler != null) {
            scheduler.cancel();
            scheduler = null;
        }
    }

    /**
     * Starts four background downloads, then a ticker that fires every intervalMs and passes the
     * current download rate to the callback, which may be null.
     */
    public void startDownloadTestSpeed(final SpeedTestCallback callback, long intervalMs) {
        // Baseline of received bytes and time; each tick's rate is measured against this snapshot.
        // Taken before the downloads are queued: startDownload reads it.
        downloadSnapshot = new TrafficMeter.TrafficSnapshot(TrafficStats.getUidRxBytes(android.os.Process.myUid()),
                System.currentTimeMillis()); //当前进程下载流量
        // One task per downloader slot; an exception inside a task is only printed and does not
        // stop the ticker.
        for (int i = 0; i < THREAD_COUNT; i++) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        startDownload();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Stops any earlier download or upload ticker, since both use these shared fields.
        cancelTimers();
        scheduler = new TaskScheduler();
        speedTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    TrafficMeter.updateDownload(downloadSnapshot, System.currentTimeMillis());
                    // A non-positive rate is reported as 0, so a computed -5 becomes 0.
                    if (downloadSnapshot.rate <= 0) {
                        downloadSnapshot.rate = 0;
                    }
                    LogHelper.logDebug(" NetworkSpeedTest startDownloadTestSpeed = " + downloadSnapshot.rate);
                    if (callback != null) {
                        callback.onDownloadSpeed(downloadSnapshot.rate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // An initial delay of 0 makes the first tick run at once, right after the baseline
        // snapshot.
        scheduler.schedule(speedTimerTask, 0L, intervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Needs a non-empty liveSvr setting; without it, only onFailure is called and nothing is
     * started.
     */
    public void startUploadTestSpeed(final SpeedTestCallback callback, final int count, int sendIntervalMs) {
        String liveSvr = KeyValueStore.getString("liveSvr", "");
        if (!TextUtils.isEmpty(liveSvr)) {
            String pushUrl = "rtmp://" + liveSvr + "/live/" + FILE_PREFIX;
            LogHelper.logWarning("NetworkSpeedTest testspeed startUpDownloadTestSpeed, addr:" + pushUrl);
            // Tears down any earlier sender, executor and ticker before building new ones.
            stopUploadTestSpeed();
            uploadSender = new RtmpStreamSender(640, 360);

            InputStream inputStream = null;
            MediaFrame uploadMediaFrame = null;
            try {
                // One buffer of 81920 bytes is filled by a single read from the raw resource and
                // reused as the payload of every send.
                int fileSize = 81920;
                try {
                    inputStream = context.getResources().openRawResource(BandWidthResource.Raw.testspeed);
                    byte[] buffer = new byte[fileSize];

                    // A frame is built only when the read returns data; otherwise uploadMediaFrame
                    // stays null.
                    if (inputStream.read(buffer) != -1) {
                        uploadMediaFrame = new MediaFrame();
                        uploadMediaFrame.keyFrame = false;
                        uploadMediaFrame.data = buffer;
                        uploadMediaFrame.length = fileSize;
                        uploadMediaFrame.timestamp = 10;
                        uploadMediaFrame.flvTagType = 9;
                        uploadMediaFrame.dataType = 5;
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }

                }
            }
            // The transmitted-bytes baseline is taken after the resource is loaded and before
            // ticking begins.
            uploadSnapshot = new TrafficMeter.TrafficSnapshot(TrafficStats.getUidTxBytes(android.os.Process.myUid()),
                    System.currentTimeMillis()); //当前进程上传流量
            tickCount = 0;
            cancelTimers();
            scheduler = new TaskScheduler();
            // An effectively final copy is required so the anonymous TimerTask can capture the
            // frame.
            MediaFrame finalUploadMediaFrame = uploadMediaFrame;
            speedTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // A frame is sent on every tick, but the rate is reported only when
                        // tickCount passes count; with count 4, reports come on ticks 5, 10 and
                        // 15.
                        tickCount++;
                        uploadSender.sendFrame(finalUploadMediaFrame, 9);
                        if (tickCount > count) {
                            tickCount = 0;
                            TrafficMeter.updateUpload(uploadSnapshot, System.currentTimeMillis());
                            if (uploadSnapshot.rate <= 0) {
                                uploadSnapshot.rate = 0;
                            }
                            LogHelper.logDebug("NetworkSpeedTest.testUploadSpeed = " + uploadSnapshot.rate);

                            if (callback != null) {
                                callback.onUploadSpeed(uploadSnapshot.rate);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.logInfo("startUpDownloadTestSpeed failed:" + e.getMessage());
                    }

                }
            };
            scheduler.schedule(speedTimerTask, 0L, sendIntervalMs, TimeUnit.MILLISECONDS);

            uploadSender.setUrl(pushUrl);
            // A new cached pool for each test runs the sender as a Runnable; stopUploadTestSpeed
            // shuts it down.
            executor = Executors.newCachedThreadPool();
            executor.execute(uploadSender);
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Stops the downloads and the shared ticker, but leaves any upload sender and its executor in
     * place.
     */
    public void stopTest() {
        releaseDownloaders();
        cancelTimers();
    }

    /**
     * Sets the stop flag and cancels the ticker, then stops and releases the sender and shuts down
     * its executor. An exception is logged and ends the remaining cleanup.
     */
    public void stopUploadTestSpeed() {
        LogHelper.logWarning("NetworkSpeedTest testspeed stopUploadTestSpeed");
        stopped = true;

        cancelTimers();

        try {
            if (uploadSender != null) {
                uploadSender.stop();
                uploadSender.release();
                uploadSender = null;
            }
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        } catch (Exception e) {
            LogHelper.logInfo("e = " + e.getMessage());
        }
    }

    // 测速回调
    public interface SpeedTestCallback {
        void onDownloadSpeed(double speed); // 实时下载速度
        void onUploadSpeed(double speed); // 实时上传速度
        /**
         * In this class it is called only when no liveSvr address is stored.
         */
        void onFailure();
    }

}
