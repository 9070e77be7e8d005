package unnamed;

/**
 * Whether the default network is mobile data; see NetworkStateChecker.
 */
public class NetworkStatus {

    private static final NetworkStatus INSTANCE = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    public boolean isMobile() {
        return NetworkStateChecker.getInstance().isMobile();
    }
}
