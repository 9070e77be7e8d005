package unnamed;

import android.telephony.SubscriptionManager;

/**
 * The SIM the system prefers for mobile data. After a SIM change the second channel has to be
 * bound again only when that preferred data SIM is another one than at the last check.
 */
public class PreferredNetworkConfig {

    private static final PreferredNetworkConfig INSTANCE = new PreferredNetworkConfig();

    private int lastDataSubId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;

    public static PreferredNetworkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * True when the default data subscription differs from the one seen at the previous call.
     */
    public synchronized boolean shouldRebind() {
        int current = SubscriptionManager.getDefaultDataSubscriptionId();
        boolean changed = current != lastDataSubId;
        lastDataSubId = current;
        return changed;
    }
}
