/*
 * Builds a snapshot by walking every network ConnectivityManager reports and sorting each by its
 * transport into a flag bit and an IPv4 address. It then scans the raw interface list for up
 * interfaces the manager did not report. The active network's IPv4 address becomes localIp, and
 * the first usable interface address is the fallback. The flags are copied into dtType and
 * netTypes only at the end, so all three hold the same mask, including bits found by the interface
 * scan. A permission failure while reading networks is logged, and the snapshot keeps what it had
 * gathered.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * A snapshot of the device's network channels. flags (also readable as dtType and netTypes) has a
 * bit per channel that is up: 1 VPN tunnel, 2 cellular, 4 Wi-Fi, 8 Ethernet, 0x10 Bluetooth
 * tethering, 0x20 a second Wi-Fi, 0x40 a second Bluetooth link; the IPv4 address of each channel is
 * kept beside it ("" when down). networkType is the NetworkFlags type code of the default network.
 */
public class NetworkChannelInfo {
    /**
     * These are bits of a mask, not NetworkFlags type codes; they combine, so Wi-Fi plus cellular
     * gives 4 | 2 = 6.
     */
    public static final int FLAG_VPN = 1;
    public static final int FLAG_MOBILE = 2;
    public static final int FLAG_WIFI = 4;
    public static final int FLAG_ETHERNET = 8;
    public static final int FLAG_BLUETOOTH = 0x10;
    public static final int FLAG_WIFI_AUX = 0x20;
    public static final int FLAG_BLUETOOTH_AUX = 0x40;

    /**
     * Filled by add and addUnlistedInterfaces; a bit can be set while its address stays "" when
     * that network has no IPv4 address.
     */
    public int flags;
    public int dtType;
    public int netTypes;
    public int networkType;
    /** The VPN tunnel's address. */
    public String address = "";
    /** The address of the default network. */
    public String localIp = "";
    public String wifiIp = "";
    public String mobileIp = "";
    public String ethIp = "";
    public String bluetoothIp = "";
    public String wifiAuxiliaryIp = "";
    public String bluetoothAuxiliaryIp = "";

    public static NetworkChannelInfo fromContext(Context context) {
        return from(context);
    }

    /**
     * A null context falls back to CoreAppContext; if that is null too, the manager is skipped and
     * only the interface scan fills the snapshot.
     */
    public static NetworkChannelInfo from(Context context) {
        NetworkChannelInfo info = new NetworkChannelInfo();
        Context ctx = context != null ? context : CoreAppContext.get();
        info.networkType = NetworkFlags.getNetworkType(ctx);
        ConnectivityManager cm = ctx == null ? null
                : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                Network active = cm.getActiveNetwork();
                for (Network network : cm.getAllNetworks()) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                    LinkProperties lp = cm.getLinkProperties(network);
                    if (caps == null || lp == null) {
                        continue;
                    }
                    String ip = ipv4(lp);
                    // Only the active network sets localIp, and only if it has an IPv4 address;
                    // otherwise the fallback after the interface scan applies.
                    if (network.equals(active) && !ip.isEmpty()) {
                        info.localIp = ip;
                    }
                    info.add(lp.getInterfaceName(), caps, ip);
                }
            } catch (SecurityException e) {
                LogHelper.logWarning("NetworkChannelInfo read failed: " + e.getMessage());
            }
        }
        info.addUnlistedInterfaces();
        if (info.localIp.isEmpty()) {
            info.localIp = NetworkFlags.getInternalIp();
        }
        info.dtType = info.flags;
        info.netTypes = info.flags;
        return info;
    }

    /**
     * Sorts one network by the first transport that matches, in the order VPN, Wi-Fi, cellular,
     * Ethernet, Bluetooth. A network reporting VPN and another transport therefore counts only as
     * VPN, and a network with none of these sets nothing.
     */
    private void add(String ifName, NetworkCapabilities caps, String ip) {
        String name = ifName == null ? "" : ifName.toLowerCase(Locale.US);
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            flags |= FLAG_VPN;
            address = ip;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            // A second Wi-Fi network goes to the auxiliary slot unless it is wlan0. Example: a
            // non-wlan0 Wi-Fi seen first takes FLAG_WIFI; if wlan0 follows, it also takes the else
            // branch and replaces wifiIp.
            if ((flags & FLAG_WIFI) != 0 && !name.equals("wlan0")) {
                flags |= FLAG_WIFI_AUX;
                wifiAuxiliaryIp = ip;
            } else {
                flags |= FLAG_WIFI;
                wifiIp = ip;
            }
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            flags |= FLAG_MOBILE;
            mobileIp = ip;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            flags |= FLAG_ETHERNET;
            ethIp = ip;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            // The first Bluetooth network is primary and the second auxiliary; a third overwrites
            // bluetoothAuxiliaryIp.
            if ((flags & FLAG_BLUETOOTH) != 0) {
                flags |= FLAG_BLUETOOTH_AUX;
                bluetoothAuxiliaryIp = ip;
            } else {
                flags |= FLAG_BLUETOOTH;
                bluetoothIp = ip;
            }
        }
    }

    /**
     * Interfaces that are up but not registered as networks (a second Wi-Fi, a tunnel), by name.
     */
    private void addUnlistedInterfaces() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped, as are interfaces without a
                // non-loopback IPv4 address below, since only an address can fill a slot.
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                String ip = "";
                for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        ip = a.getHostAddress();
                        break;
                    }
                }
                if (ip.isEmpty()) {
                    continue;
                }
                String name = nif.getName().toLowerCase(Locale.US);
                // A tun interface counts as VPN only when no VPN network was registered, so it
                // never replaces the manager's VPN address.
                if (name.startsWith("tun") && (flags & FLAG_VPN) == 0) {
                    flags |= FLAG_VPN;
                    address = ip;
                } else if (name.startsWith("wlan") && !name.equals("wlan0") && !ip.equals(wifiIp)
                        && (flags & FLAG_WIFI_AUX) == 0) {
                    // A wlan interface other than wlan0 becomes the auxiliary Wi-Fi only if its
                    // address differs from the primary Wi-Fi's and no auxiliary was found, so the
                    // primary link is not counted twice.
                    flags |= FLAG_WIFI_AUX;
                    wifiAuxiliaryIp = ip;
                }
            }
        } catch (Exception e) {
            // Any failure during the scan is logged; flags and addresses set before it remain.
            LogHelper.logWarning("NetworkChannelInfo interface scan failed: " + e.getMessage());
        }
    }

    /**
     * Returns the first IPv4 address among the link's addresses, or "" when it has only IPv6
     * addresses or none.
     */
    private static String ipv4(LinkProperties lp) {
        for (LinkAddress la : lp.getLinkAddresses()) {
            if (la.getAddress() instanceof Inet4Address) {
                return la.getAddress().getHostAddress();
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "NetworkChannelInfo{flags=" + flags + ", networkType=" + networkType + ", address=" + address
                + ", localIp=" + localIp + ", wifiIp=" + wifiIp + ", mobileIp=" + mobileIp + ", ethIp=" + ethIp
                + ", bluetoothIp=" + bluetoothIp + ", wifiAuxiliaryIp=" + wifiAuxiliaryIp
                + ", bluetoothAuxiliaryIp=" + bluetoothAuxiliaryIp + '}';
    }
}
