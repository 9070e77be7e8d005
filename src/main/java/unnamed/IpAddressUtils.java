package unnamed;

import android.net.Network;
import android.net.Uri;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * IP address checks and conversions, and host name lookups through the system resolver, either on
 * the default network or on the network with a given netId.
 */
public final class IpAddressUtils {
    /** A dotted IPv4 address somewhere in a text, e.g. in a ping reply line. */
    public static final Pattern IP_PATTERN = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+$");

    private IpAddressUtils() {
    }

    // ---- checks

    public static boolean isIpv4(String ip) {
        return ip != null && IPV4.matcher(ip.trim()).matches();
    }

    public static boolean isValidIpv4(String ip) {
        return isIpv4(ip);
    }

    public static boolean isIpv6(String ip) {
        if (ip == null) {
            return false;
        }
        String text = ip.trim();
        if (!text.contains(":") || !IPV6_CHARS.matcher(text).matches()) {
            return false;
        }
        try {
            return InetAddress.getByName(text) instanceof Inet6Address;
        } catch (UnknownHostException | SecurityException e) {
            return false;
        }
    }

    public static boolean isValidIp(String ip) {
        return isIpv4(ip) || isIpv6(ip);
    }

    public static boolean isValid(String ip) {
        return isValidIp(ip);
    }

    public static boolean isIpAddress(String ip) {
        return isValidIp(ip);
    }

    /**
     * A usable DNS server: a valid address that is neither unspecified nor loopback.
     */
    public static boolean isValidDnsServer(String ip) {
        if (!isValidIp(ip)) {
            return false;
        }
        InetAddress address = getInetAddress(ip);
        return address != null && !address.isAnyLocalAddress() && !address.isLoopbackAddress();
    }

    /**
     * Private, loopback, link-local or unspecified addresses.
     */
    public static boolean isLocalIp(String ip) {
        if (!isValidIp(ip)) {
            return false;
        }
        InetAddress address = getInetAddress(ip);
        if (address == null) {
            return false;
        }
        if (address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress()
                || address.isAnyLocalAddress()) {
            return true;
        }
        // IPv6 unique local addresses, fc00::/7.
        return address instanceof Inet6Address && (address.getAddress()[0] & 0xFE) == 0xFC;
    }

    /**
     * An address with a prefix length that fits its family (0-32 for IPv4, 0-128 for IPv6).
     */
    public static boolean isValidCidr(String ip, String prefixLength) {
        int prefix = NumberParser.parseInt(prefixLength, -1);
        if (isIpv4(ip)) {
            return prefix >= 0 && prefix <= 32;
        }
        return isIpv6(ip) && prefix >= 0 && prefix <= 128;
    }

    // ---- conversions

    /**
     * The IPv4 address as an int with the first octet in the high byte; 0 when the text is not an
     * IPv4 address.
     */
    public static int ipToInt(String ip) {
        if (!isIpv4(ip)) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        int value = 0;
        for (String part : parts) {
            value = (value << 8) | (Integer.parseInt(part) & 0xFF);
        }
        return value;
    }

    public static int parseIp(String ip) {
        return ipToInt(ip);
    }

    /**
     * The dotted form of an address as WifiManager reports it (first octet in the low byte).
     */
    public static String formatIpAddress(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * The address of a literal IP, without any lookup; null for anything else.
     */
    public static InetAddress getInetAddress(String ip) {
        if (!isValidIp(ip)) {
            return null;
        }
        try {
            return InetAddress.getByName(ip.trim());
        } catch (UnknownHostException e) {
            return null;
        }
    }

    // ---- lookups

    public static List<String> resolveAll(String host) {
        List<String> result = new ArrayList<>();
        if (host == null || host.trim().isEmpty()) {
            return result;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host.trim())) {
                result.add(address.getHostAddress());
            }
        } catch (UnknownHostException | SecurityException e) {
            LogHelper.logWarning("IpAddressUtils resolve " + host + " failed: " + e.getMessage());
        }
        return result;
    }

    public static List<String> getIpList(String host) {
        return resolveAll(host);
    }

    /**
     * The first address of host, preferring IPv4; null when it does not resolve.
     */
    public static String resolveFirstIp(String host) {
        return firstPreferV4(resolveAll(host));
    }

    public static String getIpByHost(String host) {
        return resolveFirstIp(host);
    }

    /**
     * Like resolveFirstIp, but "" instead of null.
     */
    public static String resolveHost(String host) {
        String ip = resolveFirstIp(host);
        return ip == null ? "" : ip;
    }

    /**
     * Resolves host on the network with the given netId (as Network handles carry it), so the
     * lookup goes out through that network even when it is not the default one.
     */
    public static String resolveFirstIpWithNetId(String host, int netId) {
        if (host == null || host.trim().isEmpty()) {
            return null;
        }
        if (netId <= 0) {
            return resolveFirstIp(host);
        }
        try {
            Network network = Network.fromNetworkHandle(((long) netId << 32) | 0xfacadeL);
            List<String> result = new ArrayList<>();
            for (InetAddress address : network.getAllByName(host.trim())) {
                result.add(address.getHostAddress());
            }
            return firstPreferV4(result);
        } catch (UnknownHostException | IllegalArgumentException | SecurityException e) {
            LogHelper.logWarning("IpAddressUtils resolve " + host + " on net " + netId + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The first address of the host named by url (or of url itself when it is a bare host) on the
     * network with the given netId.
     */
    public static String getNetDomainFirstIp(String url, int netId) {
        if (url == null) {
            return null;
        }
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        return resolveFirstIpWithNetId(host, netId);
    }

    private static String firstPreferV4(List<String> ips) {
        if (ips == null || ips.isEmpty()) {
            return null;
        }
        for (String ip : ips) {
            if (isIpv4(ip)) {
                return ip;
            }
        }
        return ips.get(0);
    }
}
