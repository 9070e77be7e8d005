/*
 * Describes every network the system ConnectivityManager reports as a JSON array string.
 * getNetInterfacesInfoJson is the only entry point; it calls buildJson, which walks the networks
 * and asks buildIfaceJson for one object per network with link properties. Each object gives the
 * interface name, its first usable IPv4 and IPv6 address with prefix length, DNS servers split by
 * family, a transport bitmask from caps2DtType, and private DNS and DHCPv4 details where the API
 * level allows them. Failures never escape: a failing network is logged and left out, and a
 * failure of the whole walk yields "[]".
 */
package com.talrolor.mnafoundrycomm.jni.net.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class NetInterfaceInfo {
    private static final String TAG = "NetInterfaceInfo";

    /**
     * Values of private_dns_protocol; this code only ever writes Dot (private DNS active on API 28
     * and later) or Off.
     */
    private static final int kPrivateDnsOff = 0;
    private static final int kPrivateDnsDot = 1;
    private static final int kPrivateDnsDoh = 2;

    /**
     * Bits combined in caps2DtType. Example: a network with both VPN and Wi-Fi transports gets 1 |
     * 4 = 5.
     */
    private static final int kIfaDtTypeVpn = 1 << 0;
    private static final int kIfaDtTypeMobile = 1 << 1;
    private static final int kIfaDtTypeWifi = 1 << 2;
    private static final int kIfaDtTypeEth = 1 << 3;
    private static final int kIfaDtTypeBluetooth = 1 << 4;

    private static JSONObject buildIfaceJson(ConnectivityManager cm, Network net, LinkProperties lp) throws Exception {
        final JSONArray dnsV4 = new JSONArray();
        final JSONArray dnsV6 = new JSONArray();
        // Null entries are skipped. Inet6Address goes to the v6 list and any other address type to
        // the v4 list.
        if (null != lp.getDnsServers()) {
            for (InetAddress addr : lp.getDnsServers()) {
                if (null == addr) continue;
                if (addr instanceof Inet6Address) {
                    dnsV6.put(addr.getHostAddress());
                } else {
                    dnsV4.put(addr.getHostAddress());
                }
            }
        }

        String ipV4 = "";
        int ipV4Mask = 0;
        String ipV6 = "";
        int ipV6Mask = 0;
        List<LinkAddress> linkAddresses = lp.getLinkAddresses();
        if (null != linkAddresses) {
            // Loopback and link-local addresses (such as fe80::) are skipped, and only the first
            // remaining address of each family is kept. With none, the address stays "" and the
            // mask 0.
            for (LinkAddress la : lp.getLinkAddresses()) {
                InetAddress ia = la.getAddress();
                if (null == ia) continue;
                if (ia.isLoopbackAddress() || ia.isLinkLocalAddress()) continue;
                if (ia instanceof Inet4Address) {
                    if (ipV4.isEmpty()) {
                        ipV4 = ia.getHostAddress();
                        ipV4Mask = la.getPrefixLength();
                    }
                } else if (ia instanceof Inet6Address) {
                    if (ipV6.isEmpty()) {
                        ipV6 = ia.getHostAddress();
                        ipV6Mask = la.getPrefixLength();
                    }
                }
            }
        }

        // getNetworkCapabilities can return null for a network that is no longer known, which
        // caps2DtType turns into 0.
        final int ifaceDtType = caps2DtType(cm.getNetworkCapabilities(net));

        int privateDnsProtocol = kPrivateDnsOff;
        String privateDnsHostname = "";

        // isPrivateDnsActive and getPrivateDnsServerName exist from API 28; below that, the
        // protocol stays off and the hostname "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            privateDnsProtocol = lp.isPrivateDnsActive() ? kPrivateDnsDot : kPrivateDnsOff;
            privateDnsHostname = (null != lp.getPrivateDnsServerName()) ? lp.getPrivateDnsServerName() : "";
        }

        final JSONArray privateDnsV4 = new JSONArray();
        final JSONArray privateDnsV6 = new JSONArray();

        // When private DNS is active, the private lists repeat the plain DNS lists; otherwise they
        // stay empty.
        if (privateDnsProtocol != kPrivateDnsOff) {
            for (int i = 0; i < dnsV4.length(); ++i) privateDnsV4.put(dnsV4.getString(i));
            for (int i = 0; i < dnsV6.length(); ++i) privateDnsV6.put(dnsV6.getString(i));
        }

        final JSONArray dhcpV4 = new JSONArray();
        // getDhcpServerAddress exists from API 30. Any error leaves the list empty instead of
        // dropping the whole interface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Inet4Address dhcp4 = lp.getDhcpServerAddress();
                if (null != dhcp4) dhcpV4.put(dhcp4.getHostAddress());
            } catch (Throwable ignore) {
            }
        }

        // These keys are what the reader of the JSON sees. dhcp_servers_v6 and
        // private_dns_url_template are always empty, and a null interface name becomes "".
        JSONObject jo = new JSONObject();
        jo.put("name", (null == lp.getInterfaceName()) ? "" : lp.getInterfaceName());
        jo.put("ip_v4", ipV4);
        jo.put("ip_v6", ipV6);
        jo.put("ip_mask_v4", ipV4Mask);
        jo.put("ip_mask_v6", ipV6Mask);
        jo.put("dt_type", ifaceDtType);
        jo.put("dns_servers_v4", dnsV4);
        jo.put("dns_servers_v6", dnsV6);
        jo.put("dhcp_servers_v4", dhcpV4);
        jo.put("dhcp_servers_v6", new JSONArray());
        jo.put("private_dns_protocol", privateDnsProtocol);
        jo.put("private_dns_hostname", privateDnsHostname);
        jo.put("private_dns_url_template", "");
        jo.put("private_dns_servers_v4", privateDnsV4);
        jo.put("private_dns_servers_v6", privateDnsV6);
        return jo;
    }

    /**
     * Each early return yields "[]". Networks without link properties are skipped, and a network
     * whose object fails is logged and left out, so the array can be shorter than getAllNetworks.
     */
    private static String buildJson(Context context) throws Exception {
        final JSONArray ja = new JSONArray();
        if (null == context) return ja.toString();
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) return ja.toString();
        final Network[] nets = cm.getAllNetworks();
        if (null == nets) return ja.toString();

        for (Network net : nets) {
            final LinkProperties lp = cm.getLinkProperties(net);
            if (null == lp) continue;

            try {
                JSONObject jo = buildIfaceJson(cm, net, lp);
                ja.put(jo);
            } catch (Throwable t) {
                Log.w(TAG, "buildIfaceJson failed for " + lp.getInterfaceName(), t);
            }
        }

        return ja.toString();
    }

    /**
     * A null caps gives 0. Each transport sets its own bit, so several bits can be set at once.
     */
    private static int caps2DtType(NetworkCapabilities caps) {
        if (null == caps) return 0;
        int ifaceTypeMask = 0;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) ifaceTypeMask |= kIfaDtTypeVpn;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) ifaceTypeMask |= kIfaDtTypeMobile;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) ifaceTypeMask |= kIfaDtTypeWifi;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) ifaceTypeMask |= kIfaDtTypeEth;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) ifaceTypeMask |= kIfaDtTypeBluetooth;
        return ifaceTypeMask;
    }

    @Keep
    public static String getNetInterfacesInfoJson(Context context) {
        try {
            return buildJson(context);
        } catch (Throwable t) {
            Log.e(TAG, "getNetInterfacesInfoJson failed", t);
            return "[]";
        }
    }
}
