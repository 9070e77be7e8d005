/*
 * Abstracts posting a delayed action with a token, and quitting safely.
 */
package unnamed;

public interface ThreadHandler {
  boolean postDelayed(Runnable action, int delayMs, long token);

  boolean quitSafely();
}
