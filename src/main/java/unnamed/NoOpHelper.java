/*
 * Static method with an empty body, for use wherever a no-op action is needed.
 */
package unnamed;

public final class NoOpHelper {
    public static void doNothing() {
    }
}
