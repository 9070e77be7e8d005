/*
 * Reports whether any network the system knows carries the VPN transport, using the framework's
 * application context. A missing context or ConnectivityManager, or any exception, counts as not
 * connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.zallalia.android.framework.ZixieContext;

/**
 * 本应用的加速 VPN 是否已连上：系统中存在一个 VPN 传输的网络。
 */
public class VpnConnectState {
    private static final VpnConnectState INSTANCE = new VpnConnectState();

    public static VpnConnectState getInstance() {
        return INSTANCE;
    }

    public boolean isVpnConnected() {
        try {
            Context context = ZixieContext.INSTANCE.getApplicationContext();
            ConnectivityManager cm = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // Stops at the first VPN network found; a network whose capabilities come back null is
            // passed over.
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        } catch (Throwable throwable) {
            LogHelper.logWarning("isVpnConnected failed:" + throwable.getMessage());
        }
        return false;
    }
}
