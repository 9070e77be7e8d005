/*
 * Reads the hardware address of the network interface named wlan0 and formats it as
 * colon-separated upper-case hex. It falls back to HIDDEN_MAC whenever that is not possible.
 */
package unnamed;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The device's Wi-Fi MAC address as the system lets apps see it; Android 6 and later return the
 * placeholder 02:00:00:00:00:00 when it is hidden.
 */
public final class MacAddressUtils {
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private MacAddressUtils() {
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only wlan0 counts; when there is no such interface, the loop ends and HIDDEN_MAC
                // is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return HIDDEN_MAC;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Two upper-case hex digits per byte, so the bytes 0x0A and 0xFF give 0A:FF.
                    sb.append(String.format(Locale.US, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogHelper.logWarning("MacAddressUtils read failed: " + e.getMessage());
        }
        return HIDDEN_MAC;
    }
}
