/*
 * Answers whether a cellular network with internet capability is up anywhere in the system, so
 * that traffic can also go over mobile data while Wi-Fi is connected. It only looks at the current
 * networks and requests none; any exception is logged and read as not ready.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.mitator.xspeed.core.MnaContext;

/**
 * 移动数据（PS 域）状态：连着 Wi-Fi 时移动数据网络是否也已就绪，可供双通道绑定。
 */
public class VpnStatusManager {
    private static final VpnStatusManager INSTANCE = new VpnStatusManager();

    public static VpnStatusManager getInstance() {
        return INSTANCE;
    }

    /**
     * 系统中存在一个可上网的蜂窝网络时返回 true。
     */
    public boolean isPsReady() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MnaContext.INSTANCE.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                // Both tests must hold for the same network; a cellular network that lacks
                // INTERNET does not count.
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    return true;
                }
            }
        } catch (Throwable throwable) {
            LogHelper.logWarning("isPsReady failed:" + throwable.getMessage());
        }
        return false;
    }
}
