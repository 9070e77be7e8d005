package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mitator.xspeed.core.MnaContext;

/**
 * The device's SIM / mobile-data state and its networks, read from TelephonyManager and
 * ConnectivityManager at each call.
 */
public class NetworkStateChecker {

    private static final NetworkStateChecker INSTANCE = new NetworkStateChecker();

    public static NetworkStateChecker getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return MnaContext.INSTANCE.getAppContext();
    }

    private static ConnectivityManager connectivityManager() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A SIM card is inserted and ready. */
    public boolean hasSimCard() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    /** The user's mobile data switch is on. */
    public boolean isMobileSwitchOpened() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.isDataEnabled();
            }
        } catch (Exception e) {
            // no permission to ask: the global setting below
        }
        try {
            return Settings.Global.getInt(context().getContentResolver(), "mobile_data", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** A mobile-data network that reaches the internet is up (as default or as second network). */
    public boolean isMobileAvailable() {
        try {
            ConnectivityManager cm = connectivityManager();
            if (cm == null) {
                return false;
            }
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private NetworkCapabilities activeCapabilities() {
        try {
            ConnectivityManager cm = connectivityManager();
            Network network = cm == null ? null : cm.getActiveNetwork();
            return network == null ? null : cm.getNetworkCapabilities(network);
        } catch (Exception e) {
            return null;
        }
    }

    /** The default network is mobile data. */
    public boolean isMobile() {
        NetworkCapabilities caps = activeCapabilities();
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** There is a default network meant to reach the internet. */
    public boolean isConnected() {
        NetworkCapabilities caps = activeCapabilities();
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The system has checked that the default network does reach the internet. */
    public boolean isReachable() {
        NetworkCapabilities caps = activeCapabilities();
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
