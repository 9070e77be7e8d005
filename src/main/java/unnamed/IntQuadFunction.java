/*
 * Callback taking four ints and returning a boxed Boolean, which may be null.
 */
package unnamed;

public interface IntQuadFunction {
    Boolean check(int i, int i2, int i3, int i4);
}
