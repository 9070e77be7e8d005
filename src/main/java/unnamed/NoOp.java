/*
 * Offers a static method whose empty body does nothing when it is called.
 */
package unnamed;

public final class NoOp {
    public static void noOp() {}
}
