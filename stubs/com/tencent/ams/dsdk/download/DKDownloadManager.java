// Stand-in for the AMS dynamic-ad SDK's download ability (com.tencent.ams.dsdk.download.DKDownloadManager).
package com.tencent.ams.dsdk.download;

public interface DKDownloadManager {
}
