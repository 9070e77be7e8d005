/*
 * Interface reporting whether something is currently in the foreground.
 */
package unnamed;

public interface ForegroundState {
    boolean isOnForeground();
}
