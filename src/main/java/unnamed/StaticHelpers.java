package unnamed;

/**
 * Holds no members and cannot be instantiated.
 */
public final class StaticHelpers {
    // A private constructor to prevent instantiation
    private StaticHelpers() {
    }
}
