/*
 * Receives download lifecycle events: connecting, connected with length and range support,
 * progress, completion, pause, cancel and failure.
 */
package unnamed;

public interface DownloadCallback {
    void onPaused();

    void onCanceled();

    void onStarted();

    void onConnected(long firstTotalLength, boolean isAcceptRanges);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onFailed(DownloadError error);

    void onConnecting();
}
