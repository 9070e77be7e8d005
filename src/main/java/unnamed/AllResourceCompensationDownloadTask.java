/*
 * Downloads an ad's assets in two phases through the inherited downloadResources: first the
 * realtime image URLs, which affect display, then the realtime video URLs, but only when
 * mNeedDownloadAll is set. Each phase reports to mTaskCallback. An empty list sends onNoResource
 * with code 2 or 3 and stops the task. A completion callback is sent only if mTimeOut has not been
 * set by the time that phase's download returns.
 */
package unnamed;

import java.util.List;

//下载全部素材：先下载影响展示的素材，再下载不影响展示的素材
public class AllResourceCompensationDownloadTask extends DownloadTask {
    private static final String TAG = "AllResourceCompensationDownloadTask";

    public AllResourceCompensationDownloadTask(DownloadTask.Config config) {
        super(config);
    }

    @Override
    protected int getPriority() {
        // Returns 1 as this task's priority; how the value is used is left to DownloadTask.
        return 1;
    }

    @Override
    protected void runCompensation() {
        List<LabeledItem> affectDisplayResources = SplashAdUtils.getRealtimeImageUrls(mAdSource);
        if (ListUtils.isEmpty(affectDisplayResources)) {
            FusionAdLog.debug(TAG, " getAffectDisplayResourceList isEmpty");
            // With no display-critical images nothing else is tried, not even the video phase.
            mTaskCallback.onNoResource(2, true);
            return;
        }

        FusionAdLog.info(TAG, " getAffectDisplayResourceList: " + affectDisplayResources.size());
        //1、先下载必要素材
        downloadResources(affectDisplayResources, true);
        FusionAdLog.debug(TAG, " onNecessarySrcCompleted time out ? " + mTimeOut.get());
        // Once the timeout flag is set, a download that finished afterwards reports no completion.
        if (!mTimeOut.get()) {
            //必要的素材下载任务
            mTaskCallback.onNecessarySrcCompleted();
        }
        // Without the download-all flag the task ends after the display-critical images.
        if (!mNeedDownloadAll) {
            return;
        }

        List<LabeledItem> noAffectDisplayResources = SplashAdUtils.getRealtimeVideoUrls(mAdSource);
        if (ListUtils.isEmpty(noAffectDisplayResources)) {
            FusionAdLog.debug(TAG, " getNoAffectDisplayResourceList isEmpty");
            mTaskCallback.onNoResource(3, false);
            return;
        }
        FusionAdLog.info(TAG, " getNoAffectDisplayResourceList: " + noAffectDisplayResources.size());
        // onAllSrcStarted is sent only when there are video resources to fetch.
        mTaskCallback.onAllSrcStarted();
        //2、再下载全部素材
        downloadResources(noAffectDisplayResources, false);
        FusionAdLog.debug(TAG, " onAllSrcCompleted time out ? " + mTimeOut);
        if (!mTimeOut.get()) {
            //全部素材下载完毕的任务
            mTaskCallback.onAllSrcCompleted();
        }
    }
}
