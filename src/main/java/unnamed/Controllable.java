package unnamed;

/**
 * Shared control contract: reset plus queries for enabled and playing state.
 */
public interface Controllable {

    void reset();

    boolean isEnabled();

    /** Whether element is playing*/
    boolean isActive();
}
