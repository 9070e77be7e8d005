/*
 * Merges HTTP DNS answers for IPv4 and IPv6 with local DNS answers into a DnsResult. An HTTP
 * answer is used when present, and otherwise the local one is used. The netType bitmask then picks
 * which families go into the result: 3 keeps both, 2 only IPv6, 1 only IPv4, and any other value
 * keeps neither. The two builders differ only in how "missing" is spelled: buildDnsResult treats
 * "0" as missing, while buildDnsResultSorted treats "" as missing and falls back to the OrEmpty
 * local getters. Null inputs are replaced by empty singletons, so callers may pass null.
 */
package com.jalnovel.oversea.httpdns;

public final class DnsResultFactory {

    public static DnsResult buildDnsResult(int netType, LocalDnsResult localDns, HttpDnsResult httpDns, HttpDnsResult httpDn6) {
        if (null == localDns) {
            localDns = LocalDnsResult.getEmpty();
        }
        if (null == httpDns) {
            httpDns = HttpDnsResult.getEmpty();
        }
        if (null == httpDn6) {
            httpDn6 = HttpDnsResult.getEmpty();
        }

        String ipv4 = null;
        String ipv6 = null;
        // Passed to Address as its source marker: 1 when the HTTP DNS answer is used, 0 when the
        // local DNS fallback is used.
        int useHttpDNSV4 = 1;
        int useHttpDNSV6 = 1;

        String ipsV4 = httpDns.getIpsOrZero();
        // For example, an HTTP IPv4 answer of "0" makes ipv4 the local DNS IPv4 string and sets
        // the marker to 0.
        if ("0".equals(ipsV4)) {
            ipv4 = localDns.getIpv4();
            useHttpDNSV4 = 0;
        } else {
            ipv4 = ipsV4;
        }

        String ipsV6 = httpDn6.getIpsOrZero();
        if ("0".equals(ipsV6)) {
            ipv6 = localDns.getIpv6();
            useHttpDNSV6 = 0;
        } else {
            ipv6 = ipsV6;
        }

        DnsResult result;
        // For example, netType 2 passes null for IPv4, so the result keeps Address.EMPTY there and
        // prints as "0;" followed by the IPv6 string.
        switch (netType) {
            case 3:
                result = new DnsResult(3,
                        new DnsResult.Address(ipv4, useHttpDNSV4),
                        new DnsResult.Address(ipv6, useHttpDNSV6)
                );
                break;
            case 2:
                result = new DnsResult(2,
                        null,
                        new DnsResult.Address(ipv6, useHttpDNSV6)
                );
                break;
            case 1:
                result = new DnsResult(1,
                        new DnsResult.Address(ipv4, useHttpDNSV4),
                        null
                );
                break;
            // Any unlisted netType, including 0, builds a result with both addresses EMPTY.
            default:
                result = new DnsResult(0,
                        null,
                        null
                );
                break;
        }
        return result;
    }

    /**
     * Same selection as buildDnsResult, but an empty string from getIps marks a missing HTTP
     * answer. The local fallback comes from getIpv4OrEmpty and getIpv6OrEmpty.
     */
    public static DnsResult buildDnsResultSorted(int netType, LocalDnsResult localDns, HttpDnsResult httpDns, HttpDnsResult httpDn6) {
        if (null == localDns) {
            localDns = LocalDnsResult.getEmpty();
        }
        if (null == httpDns) {
            httpDns = HttpDnsResult.getEmpty();
        }
        if (null == httpDn6) {
            httpDn6 = HttpDnsResult.getEmpty();
        }

        String ipv4 = null;
        String ipv6 = null;
        int useHttpDNSV4 = 1;
        int useHttpDNSV6 = 1;

        String ipsV4 = httpDns.getIps();
        // Compared with "" rather than "0", because getIps is used here instead of getIpsOrZero.
        if ("".equals(ipsV4)) {
            ipv4 = localDns.getIpv4OrEmpty();
            useHttpDNSV4 = 0;
        } else {
            ipv4 = ipsV4;
        }

        String ipsV6 = httpDn6.getIps();
        if ("".equals(ipsV6)) {
            ipv6 = localDns.getIpv6OrEmpty();
            useHttpDNSV6 = 0;
        } else {
            ipv6 = ipsV6;
        }

        DnsResult result;
        switch (netType) {
            case 3:
                result = new DnsResult(3,
                        new DnsResult.Address(ipv4, useHttpDNSV4),
                        new DnsResult.Address(ipv6, useHttpDNSV6)
                );
                break;
            case 2:
                result = new DnsResult(2,
                        null,
                        new DnsResult.Address(ipv6, useHttpDNSV6)
                );
                break;
            case 1:
                result = new DnsResult(1,
                        new DnsResult.Address(ipv4, useHttpDNSV4),
                        null
                );
                break;
            default:
                result = new DnsResult(0,
                        null,
                        null
                );
                break;
        }
        return result;
    }
}
