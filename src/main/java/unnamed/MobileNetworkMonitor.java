package unnamed;

/**
 * Whether a mobile-data network is up; see NetworkStateChecker.
 */
public class MobileNetworkMonitor {

    private static final MobileNetworkMonitor INSTANCE = new MobileNetworkMonitor();

    public static MobileNetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isMobileAvailable() {
        return NetworkStateChecker.getInstance().isMobileAvailable();
    }
}
