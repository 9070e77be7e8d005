/*
 * Holds a single static method that does nothing when called.
 */
package unnamed;

public final class NoOpHelper2 {

    public static void noOp() {
    }

}
