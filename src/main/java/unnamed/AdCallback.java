package unnamed;

/**
 * A task that reports its progress to a TaskStateListener.
 */
public interface AdCallback {
}
