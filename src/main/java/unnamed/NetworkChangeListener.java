package unnamed;

/**
 * Told about every network change registered with NetworkChangeObserver. Both methods are called
 * for each change; a listener overrides the one it uses.
 */
public interface NetworkChangeListener {
    default void onNetworkChanged(NetworkChangeEvent event) {
    }

    default void onNetworkChange(NetworkChangeEvent event) {
    }
}
