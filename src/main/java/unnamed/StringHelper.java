package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * What the device knows about the Wi-Fi it is on: gateway, signal level, SSID/BSSID and the number
 * of access points around. Values that can't be read come back as "" or 0.
 */
public final class StringHelper {
    private static final int SIGNAL_LEVELS = 5;

    private StringHelper() {
    }

    static WifiManager wifiManager(Context context) {
        Context ctx = context != null ? context : CoreAppContext.get();
        return ctx == null ? null : (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @SuppressLint("MissingPermission")
    static WifiInfo wifiInfo(Context context) {
        WifiManager wm = wifiManager(context);
        try {
            return wm == null ? null : wm.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The Wi-Fi gateway (router) address in dotted form, or "" when not on Wi-Fi.
     */
    public static String getGatewayIp(Context context) {
        WifiManager wm = wifiManager(context);
        DhcpInfo dhcp;
        try {
            dhcp = wm == null ? null : wm.getDhcpInfo();
        } catch (SecurityException e) {
            dhcp = null;
        }
        if (dhcp == null || dhcp.gateway == 0) {
            return "";
        }
        return IpAddressUtils.formatIpAddress(dhcp.gateway);
    }

    /**
     * The host the latency probe pings: the Wi-Fi gateway.
     */
    public static String toSafeString(Context context) {
        return getGatewayIp(context);
    }

    /**
     * The Wi-Fi signal in levels 0 (none) to 4 (full).
     */
    @SuppressWarnings("deprecation")
    public static int getWifiLevel(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getNetworkId() == -1) {
            return 0;
        }
        return WifiManager.calculateSignalLevel(info.getRssi(), SIGNAL_LEVELS);
    }

    public static int getWifiSignalLevel(Context context) {
        return getWifiLevel(context);
    }

    /**
     * The SSID without the quotes Android puts around it, or "" when unknown.
     */
    public static String getWifiSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getWifiBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null || "02:00:00:00:00:00".equals(bssid) ? "" : bssid;
    }

    /**
     * Access points in the last Wi-Fi scan, not counting the one the device is on.
     */
    @SuppressLint("MissingPermission")
    public static int getNearbyApCount(Context context) {
        WifiManager wm = wifiManager(context);
        List<ScanResult> results;
        try {
            results = wm == null ? null : wm.getScanResults();
        } catch (SecurityException e) {
            results = null;
        }
        if (results == null) {
            return 0;
        }
        String current = getWifiBssid(context);
        int count = 0;
        for (ScanResult result : results) {
            if (result.BSSID != null && !result.BSSID.equalsIgnoreCase(current)) {
                count++;
            }
        }
        return count;
    }
}
