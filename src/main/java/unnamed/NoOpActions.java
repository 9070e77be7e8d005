/*
 * Provides a static method that does nothing, for places that require a callable action.
 */
package unnamed;

public final class NoOpActions {
    public static void doNothing() {
        // Do nothing
    }
}
