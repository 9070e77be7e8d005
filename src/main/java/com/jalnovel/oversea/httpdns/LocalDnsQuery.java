/*
 * Resolves a domain with the system resolver and returns each distinct address as a
 * LocalDnsResult. The lookup is bound to the first network whose transport matches netTypeState;
 * findNetwork picks that network. When findNetwork returns null, resolve falls back to the
 * process-wide default resolver. Nothing throws: any failure gives an empty result, and there are
 * no retries.
 */
package com.jalnovel.oversea.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves through the system resolver, on the network of the given type (0 cellular, 1 Wi-Fi)
 * when one is up, else on the default network.
 */
final class LocalDnsQuery implements DnsResolver<LocalDnsResult> {

    private final Context context;
    private final int netTypeState;

    LocalDnsQuery(Context context, int netTypeState) {
        this.context = context;
        this.netTypeState = netTypeState;
    }

    @Override
    public LocalDnsResult resolve(String domain) {
        try {
            Network network = findNetwork();
            // Network.getAllByName resolves on that network only, so a cellular query can run
            // while Wi-Fi is the default.
            InetAddress[] addresses = network != null ? network.getAllByName(domain) : InetAddress.getAllByName(domain);
            List<String> ips = new ArrayList<>();
            for (InetAddress address : addresses) {
                String ip = address.getHostAddress();
                // A repeated address string is kept once, in the order the resolver returned it.
                if (ip != null && !ips.contains(ip)) {
                    ips.add(ip);
                }
            }
            return new LocalDnsResult(ips.toArray(new String[0]));
        } catch (Exception e) {
            // An unknown host, or any other exception, yields the empty result.
            return LocalDnsResult.getEmpty();
        }
    }

    private Network findNetwork() {
        // Any netTypeState other than 0 or 1, such as -1, skips binding and uses the default
        // network.
        if (context == null || (netTypeState != 0 && netTypeState != 1)) {
            return null;
        }
        int transport = netTypeState == 0 ? NetworkCapabilities.TRANSPORT_CELLULAR : NetworkCapabilities.TRANSPORT_WIFI;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return null;
            }
            // The first matching network in getAllNetworks order wins. It is not checked for
            // internet access.
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(transport)) {
                    return network;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public int getRetryCount() {
        // Always 0, because resolve makes a single attempt.
        return 0;
    }

    @Override
    public String toString() {
        return "LocalDnsQuery{netTypeState=" + netTypeState + '}';
    }
}
