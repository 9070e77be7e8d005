/*
 * Base class for a kind of network setup. Subclasses answer whether a network is connected, give a
 * type name, validate type codes, and report whether mobile, Wi-Fi, ethernet and VPN are
 * available. The protected registerCallback helper maps a ConnectivityManager.TYPE_* value to a
 * transport. It then registers the callback for networks of that transport that have internet
 * capability.
 */
package com.jalnovel.oversea.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * A kind of network setup the DNS code can run on, and how to be told when its networks change.
 */
abstract class NetworkType {

    public abstract boolean isConnected(Context context, Network network);

    public abstract String getTypeName();

    public abstract boolean isValidType(int type);

    public abstract boolean isMobileAvailable(Context context);

    public abstract boolean isWifiAvailable(Context context);

    public abstract boolean registerCallback(Context context, ConnectivityManager.NetworkCallback callback);

    public abstract boolean isEthernetAvailable(Context context);

    public abstract boolean isVpnAvailable(Context context);

    /**
     * Registers callback for the networks of a ConnectivityManager.TYPE_* kind that reach the
     * internet. False when that could not be done.
     */
    protected boolean registerCallback(int type, Context context, ConnectivityManager.NetworkCallback callback) {
        // A null context or callback returns false without registering anything.
        if (context == null || callback == null) {
            return false;
        }
        int transport;
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                transport = NetworkCapabilities.TRANSPORT_WIFI;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                transport = NetworkCapabilities.TRANSPORT_ETHERNET;
                break;
            case ConnectivityManager.TYPE_VPN:
                transport = NetworkCapabilities.TRANSPORT_VPN;
                break;
            // Any type other than Wi-Fi, ethernet or VPN is watched as cellular, including
            // TYPE_MOBILE and unknown values.
            default:
                transport = NetworkCapabilities.TRANSPORT_CELLULAR;
                break;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // The callback fires only for networks that both use this transport and declare
            // internet capability.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(transport)
                    .build();
            cm.registerNetworkCallback(request, callback);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
