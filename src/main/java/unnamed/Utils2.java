/*
 * Holds no members and cannot be instantiated, since its only constructor is private.
 */
package unnamed;

public final class Utils2 {
    private Utils2() {
    }
}
