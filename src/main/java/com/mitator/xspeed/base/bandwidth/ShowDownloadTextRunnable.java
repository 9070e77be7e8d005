/*
 * Switches the tip text to the download message; UploadCallback posts it to the main thread once
 * upload ends.
 */
package com.mitator.xspeed.base.bandwidth;

class ShowDownloadTextRunnable implements Runnable {
    final UploadCallback callback;
    
    ShowDownloadTextRunnable(UploadCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        this.callback.task.fragment.networkTipText.setText(this.callback.task.fragment.getString(BandWidthResource.string.tab_speedtest_bandwidth_test_download));
    }
}
