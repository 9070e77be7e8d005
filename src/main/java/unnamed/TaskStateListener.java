package unnamed;

/**
 * Receives start, progress and completion events, each with the AdCallback it concerns.
 */
public interface TaskStateListener {

    void onStarted(AdCallback task);

    void onProgress(AdCallback task);

    void onCompleted(AdCallback task);

}
