/*
 * Handles upload-phase readings the same way DownloadCallback handles download. While
 * uploadRemaining is above 0, each reading lowers it, may become a sample after the first 1000 ms,
 * and may move the dial no more than every 200 ms. The reading after the count hits 0 closes the
 * phase and chains into download.
 */
package com.mitator.xspeed.base.bandwidth;

import com.mitator.xspeed.core.MnaContext;

import unnamed.LogHelper;
import unnamed.NetworkSpeedTest;

class UploadCallback implements NetworkSpeedTest.SpeedTestCallback {
    final StartDetectTask task;
    
    UploadCallback(StartDetectTask task) {
        this.task = task;
    }
    
    @Override
    public void onFailure() {
        this.task.fragment.speedTester.stopUploadTestSpeed();
        this.task.fragment.uploadResult = 0.0;
        MnaContext.INSTANCE.showErrorToast(this.task.fragment.getString(BandWidthResource.string.tab_speedtest_bandwidth_server_bad));
    }
    
    @Override
    public void onDownloadSpeed(double speed) {
    }
    
    @Override
    public void onUploadSpeed(double speed) {
        LogHelper.logDebug("onCallbackUpload speed:" + speed);
        if (this.task.fragment.uploadRemaining > 0) {
            BandwidthDetectFragment fragment = this.task.fragment;
            fragment.uploadRemaining = fragment.uploadRemaining - 1;
            fragment.uploadSpeedSum = fragment.uploadSpeedSum + speed;
            if (speed != 0.0 && System.currentTimeMillis() - this.task.fragment.uploadStartTime >= BandwidthDetectFragment.SAMPLE_SKIP_MS) {
                this.task.fragment.speedSamples.add(speed);
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (speed != 0.0 && (this.task.fragment.lastUpdateTime == 0 || currentTimeMillis - this.task.fragment.lastUpdateTime >= BandwidthDetectFragment.UPDATE_INTERVAL_MS)) {
                StartDetectTask detectTask = this.task;
                detectTask.fragment.updateProgress(speed, true, detectTask.networkType, 100);
                this.task.fragment.lastUpdateTime = currentTimeMillis;
                return;
            }
            return;
        }
        // Order matters here. The samples are reduced and cleared before download starts, so the
        // two phases never mix samples. downloadStartTime is stamped just before
        // startDownloadTestSpeed, so its skip window begins with download.
        this.task.fragment.speedTester.stopUploadTestSpeed();
        BandwidthDetectFragment fragment = this.task.fragment;
        fragment.uploadResult = fragment.calculateBandwidth(fragment.speedSamples);
        this.task.fragment.speedSamples.clear();
        LogHelper.logDebug("startBandwidthDetect uploadResult:" + this.task.fragment.uploadResult);
        // The tip text is a view, so the change is posted to the main thread.
        this.task.fragment.runOnMainThread(new ShowDownloadTextRunnable(this));
        this.task.fragment.downloadStartTime = System.currentTimeMillis();
        this.task.fragment.speedTester.startDownloadTestSpeed(new DownloadCallback(this), 100);
    }
}
