package com.jalnovel.oversea.httpdns;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The IP stack of a network type as bits: 1 = IPv4, 2 = IPv6 (3 = both, 0 = none), read from the
 * addresses of the up interfaces of that type (0 cellular, 1 Wi-Fi, anything else = all).
 */
final class NetworkFlags {

    private static final String[] CELLULAR_PREFIXES = {"rmnet", "ccmni", "pdp", "wwan", "v4-rmnet", "clat"};
    private static final String[] WIFI_PREFIXES = {"wlan", "swlan", "wifi"};

    private NetworkFlags() {
    }

    static void checkValid(int netStack) {
        if (netStack < 0 || netStack > 3) {
            throw new IllegalArgumentException("invalid net stack: " + netStack);
        }
    }

    static int getFlags(int netTypeState) {
        String[] prefixes = netTypeState == 0 ? CELLULAR_PREFIXES : netTypeState == 1 ? WIFI_PREFIXES : null;
        int flags = collect(prefixes);
        // No interface of that type is known here (an unusual name): judge by all interfaces.
        if (flags < 0) {
            flags = collect(null);
        }
        return Math.max(flags, 0);
    }

    /**
     * -1 when no up interface matched the prefixes.
     */
    private static int collect(String[] prefixes) {
        int flags = -1;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return -1;
            }
            for (NetworkInterface nif : Collections.list(interfaces)) {
                if (!nif.isUp() || nif.isLoopback() || !matches(nif.getName(), prefixes)) {
                    continue;
                }
                if (flags < 0) {
                    flags = 0;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        flags |= 1;
                    } else if (address instanceof Inet6Address) {
                        flags |= 2;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return flags;
    }

    private static boolean matches(String name, String[] prefixes) {
        if (prefixes == null) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
