/*
 * Holds a single static method, noOp, whose body does nothing.
 */
package unnamed;

public final class Placeholder2 {

    public static void noOp() {
    }
}
