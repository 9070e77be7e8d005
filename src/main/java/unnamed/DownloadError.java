package unnamed;

/**
 * Why a download failed: a code and a message.
 */
public interface DownloadError {
    int getErrorCode();

    String getErrorMsg();
}
