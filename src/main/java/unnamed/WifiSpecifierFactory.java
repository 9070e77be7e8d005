/*
 * Returns a new, unconfigured WifiNetworkSpecifier.Builder on each call.
 */
package unnamed;

import android.net.wifi.WifiNetworkSpecifier;

/**
 * 创建 WifiNetworkSpecifier.Builder 实例
 */
public final class WifiSpecifierFactory {

    public static WifiNetworkSpecifier.Builder createBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }

}
