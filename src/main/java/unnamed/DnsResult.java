/*
 * Keeps one address array per family, never null after construction, since a null argument becomes
 * an empty array and EMPTY has two empty arrays. The getters hand out the stored arrays
 * themselves, so writing into a returned array changes this result.
 */
package unnamed;

import java.util.Arrays;

/**
 * The addresses of one host name, per family.
 */
public final class DnsResult {

    public static final DnsResult EMPTY = new DnsResult(new String[0], new String[0]);

    public final String[] ipv4;
    public final String[] ipv6;

    public DnsResult(String[] ipv4, String[] ipv6) {
        this.ipv4 = ipv4 == null ? new String[0] : ipv4;
        this.ipv6 = ipv6 == null ? new String[0] : ipv6;
    }

    public String[] getV4Ips() {
        return ipv4;
    }

    public String[] getV6Ips() {
        return ipv6;
    }

    /**
     * The IPv4 addresses.
     */
    public String[] getAddresses() {
        return ipv4;
    }

    /**
     * IPv4 addresses first, then IPv6.
     */
    public String[] getIps() {
        // A new array on each call, for example ipv4 [a] and ipv6 [b, c] give [a, b, c].
        String[] all = Arrays.copyOf(ipv4, ipv4.length + ipv6.length);
        System.arraycopy(ipv6, 0, all, ipv4.length, ipv6.length);
        return all;
    }

    @Override
    public String toString() {
        return "DnsResult{ipv4=" + Arrays.toString(ipv4) + ", ipv6=" + Arrays.toString(ipv6) + '}';
    }
}
