/*
 * Runs on the background executor to begin a test. It records the upload start time, creates a
 * fresh NetworkSpeedTest, resets both countdowns to 100 and both sums to 0, and clears the shared
 * samples. It then starts the upload phase, whose UploadCallback later starts download.
 */
package com.mitator.xspeed.base.bandwidth;

import unnamed.LogHelper;
import unnamed.NetworkSpeedTest;

class StartDetectTask implements Runnable {
    final BandwidthDetectFragment fragment;
    final int networkType;
    
    StartDetectTask(BandwidthDetectFragment fragment, int networkType) {
        this.fragment = fragment;
        this.networkType = networkType;
    }
    
    public void run() {
        LogHelper.logDebug("startBandwidthDetect begin");
        fragment.uploadStartTime = System.currentTimeMillis();
        fragment.speedTester = new NetworkSpeedTest(fragment.getActivity());
        fragment.uploadSampleCount = 100;
        fragment.uploadRemaining = fragment.uploadSampleCount;
        fragment.uploadSpeedSum = 0;
        fragment.downloadSampleCount = 100;
        fragment.downloadRemaining = fragment.downloadSampleCount;
        fragment.downloadSpeedSum = 0;
        fragment.speedSamples.clear();
        fragment.speedTester.startUploadTestSpeed(new UploadCallback(this), 10, 10);
    }
}
