/*
 * Downloadable that starts a download for a ResRequest and reports through a DownloadCallback.
 */
package unnamed;

import com.tencent.ams.fusion.service.resdownload.ResRequest;

public interface ResourceDownloader extends Downloadable {
    void startDownload(ResRequest req, DownloadCallback callback);
}
