package com.jalnovel.oversea.httpdns;

/**
 * Which network types (0 cellular, 1 Wi-Fi, -1 unknown) have their address families probed by
 * NetworkFlags; for the others both families are asked for.
 */
final class NetworkSupport {

    private NetworkSupport() {
    }

    static boolean isSupported(int netTypeState) {
        return netTypeState == 0 || netTypeState == 1;
    }
}
