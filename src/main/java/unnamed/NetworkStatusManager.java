package unnamed;

/**
 * Whether the default network is up and whether it reaches the internet; see NetworkStateChecker.
 */
public class NetworkStatusManager {

    private static final NetworkStatusManager INSTANCE = new NetworkStatusManager();

    public static NetworkStatusManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return NetworkStateChecker.getInstance().isConnected();
    }

    public boolean isReachable() {
        return NetworkStateChecker.getInstance().isReachable();
    }
}
