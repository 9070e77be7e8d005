package unnamed;

/** Downloads of a splash ad's resources. */
public class ResDownloadManager {

    /** Told when a resource of the given type starts, completes or fails; compensation marks a catch-up download. */
    public interface DownloadListener {
        void notifyStarted(boolean compensation, int type);

        void notifyCompleted(boolean compensation, int type);

        void notifyFailed(DownloadError error, boolean compensation, int type);
    }
}
