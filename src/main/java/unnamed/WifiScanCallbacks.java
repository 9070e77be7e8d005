/*
 * Casts an untyped object to a scan-results callback; a wrong type throws ClassCastException.
 */
package unnamed;

import android.net.wifi.WifiManager;

public final class WifiScanCallbacks {
    public static WifiManager.ScanResultsCallback asScanResultsCallback(Object obj) {
        return (WifiManager.ScanResultsCallback) obj;
    }
}
