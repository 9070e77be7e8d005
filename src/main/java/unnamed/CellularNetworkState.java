package unnamed;

/**
 * Whether a mobile-data network is up; see NetworkStateChecker.
 */
public class CellularNetworkState {

    private static final CellularNetworkState INSTANCE = new CellularNetworkState();

    public static CellularNetworkState getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return NetworkStateChecker.getInstance().isMobileAvailable();
    }
}
