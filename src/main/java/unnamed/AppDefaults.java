/*
 * Shared defaults: a limit of 200, a 3000 ms timeout, enabled on.
 */
package unnamed;

public interface AppDefaults {
  public static final int DEFAULT_LIMIT = 200;
  public static final long DEFAULT_TIMEOUT_MS = 3000;
  public static final boolean DEFAULT_ENABLED = true;
}
