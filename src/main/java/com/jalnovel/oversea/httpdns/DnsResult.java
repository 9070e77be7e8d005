/*
 * Holds at most one IPv4 and one IPv6 address string for a resolved host, with the shared EMPTY
 * address (ip "0") standing for a missing family.
 */
package com.jalnovel.oversea.httpdns;

final public class DnsResult {

    public static class Address {
        static final Address EMPTY = new Address();

        public String ip;

        private Address() {
            this.ip = "0";
        }

        public Address(String ip, int fromHttpDns) {
            this.ip = ip;
        }
    }

    /**
     * Shared result whose two addresses are both Address.EMPTY, printed as "0;0".
     */
    private static final DnsResult EMPTY = new DnsResult();

    public static DnsResult getEmpty() {
        return EMPTY;
    }

    private DnsResult() {
    }

    public DnsResult(int netStack, Address ipv4, Address ipv6) {
        NetworkFlags.checkValid(netStack);

        // Field initializers run before this body, so a null argument leaves that family as
        // Address.EMPTY.
        if (null != ipv4) {
            this.ipv4 = ipv4;
        }
        if (null != ipv6) {
            this.ipv6 = ipv6;
        }
    }

    public Address ipv4 = Address.EMPTY;
    public Address ipv6 = Address.EMPTY;

    public String[] getIps() {
        return new String[]{ipv4.ip, ipv6.ip};
    }

    @Override
    public String toString() {
        String[] ips = getIps();
        if (null == ips || 2 != ips.length) {
            return "0;0";
        } else {
            return ips[0] + ";" + ips[1];
        }
    }
}
