/*
 * A NetworkType whose availability, validity and connection checks all return true, registering
 * its network callback for ConnectivityManager.TYPE_WIFI.
 */
package com.jalnovel.oversea.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

class EthWifiNetType extends NetworkType {
    @Override
    public boolean isConnected(Context context, Network network) {
        return true;
    }

    @Override
    public String getTypeName() {
        return "TYPE_ETH_WIFI";
    }

    @Override
    public boolean isValidType(int type) {
        return true;
    }

    @Override
    public boolean isMobileAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isWifiAvailable(Context context) {
        return true;
    }

    @Override
    public boolean registerCallback(Context context, ConnectivityManager.NetworkCallback callback) {
        // Delegates to the inherited three-argument registerCallback with the Wi-Fi transport
        // type.
        return registerCallback(ConnectivityManager.TYPE_WIFI, context, callback);
    }

    @Override
    public boolean isEthernetAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isVpnAvailable(Context context) {
        return true;
    }
}
