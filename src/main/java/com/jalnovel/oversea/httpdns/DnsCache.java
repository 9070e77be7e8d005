/*
 * Keeps successful HTTP DNS answers in two concurrent maps, one for answers holding an IPv4
 * address and one for answers holding an IPv6 address. Both maps are keyed by domain and network
 * type joined with "|". put files an answer under each family it contains. The getters remove an
 * entry once its ttl has passed, so callers get null for both a miss and an expired answer.
 */
package com.jalnovel.oversea.httpdns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Successful HTTP DNS answers per domain, network type and family, kept for their ttl.
 */
final class DnsCache {

    private static final Map<String, HttpDnsResult> IPV4 = new ConcurrentHashMap<>();
    private static final Map<String, HttpDnsResult> IPV6 = new ConcurrentHashMap<>();

    private DnsCache() {
    }

    private static String key(String domain, String netType) {
        return domain + "|" + netType;
    }

    static void put(String domain, String netType, HttpDnsResult result) {
        // An answer with a ttl of zero or less would be expired at once, so it is not stored.
        if (result == null || result.getTtl() <= 0) {
            return;
        }
        if (result.hasIpv4()) {
            IPV4.put(key(domain, netType), result);
        }
        if (result.hasIpv6()) {
            IPV6.put(key(domain, netType), result);
        }
    }

    static HttpDnsResult getIpv4(String domain, String netType) {
        return get(IPV4, key(domain, netType));
    }

    static HttpDnsResult getIpv6(String domain, String netType) {
        return get(IPV6, key(domain, netType));
    }

    private static HttpDnsResult get(Map<String, HttpDnsResult> map, String key) {
        HttpDnsResult result = map.get(key);
        if (result != null && result.isExpired()) {
            // The two-argument remove deletes only this exact answer, so a fresher one that
            // another thread put meanwhile stays.
            map.remove(key, result);
            return null;
        }
        return result;
    }
}
