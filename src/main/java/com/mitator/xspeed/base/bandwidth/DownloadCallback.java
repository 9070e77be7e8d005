/*
 * Handles download-phase readings from NetworkSpeedTest and reaches the fragment through the
 * UploadCallback that created it. While downloadRemaining is above 0, each reading lowers it by
 * one. A reading is kept as a sample when it is nonzero and arrives at least 1000 ms after
 * downloadStartTime, and it moves the dial at most every 200 ms. The next reading after the count
 * hits 0 stops the tester, turns the samples into downloadResult, clears them and calls
 * finishSpeedTest.
 */
package com.mitator.xspeed.base.bandwidth;

import unnamed.LogHelper;
import unnamed.NetworkSpeedTest;

class DownloadCallback implements NetworkSpeedTest.SpeedTestCallback {
    final UploadCallback callback;
    
    DownloadCallback(UploadCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onFailure() {
    }
    
    @Override
    public void onDownloadSpeed(double speed) {
        LogHelper.logDebug("onCallbackDownload speed:" + speed);
        if (this.callback.task.fragment.downloadRemaining > 0) {
            BandwidthDetectFragment fragment = this.callback.task.fragment;
            fragment.downloadRemaining = fragment.downloadRemaining - 1;
            fragment.downloadSpeedSum = (int) (fragment.downloadSpeedSum + speed);
            if (speed != 0.0 && System.currentTimeMillis() - this.callback.task.fragment.downloadStartTime >= BandwidthDetectFragment.SAMPLE_SKIP_MS) {
                this.callback.task.fragment.speedSamples.add(speed);
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (speed != 0.0 && (this.callback.task.fragment.lastUpdateTime == 0 || currentTimeMillis - this.callback.task.fragment.lastUpdateTime >= BandwidthDetectFragment.UPDATE_INTERVAL_MS)) {
                StartDetectTask detectTask = this.callback.task;
                detectTask.fragment.updateProgress(speed, false, detectTask.networkType, 100);
                this.callback.task.fragment.lastUpdateTime = currentTimeMillis;
                return;
            }
            return;
        }
        // With a countdown of 100, the 101st reading lands here; its own speed is not used.
        this.callback.task.fragment.speedTester.stopTest();
        BandwidthDetectFragment fragment = this.callback.task.fragment;
        fragment.downloadResult = fragment.calculateBandwidth(fragment.speedSamples);
        this.callback.task.fragment.speedSamples.clear();
        StartDetectTask detectTask = this.callback.task;
        detectTask.fragment.finishSpeedTest(detectTask.networkType);
    }

    @Override
    public void onUploadSpeed(double speed) {
    }
}
