/*
 * Holds the addresses of one system lookup and returns them split by family. getIpv4 and getIpv6
 * return the comma-joined list, or "0" when it is empty. The OrEmpty forms return "" instead. All
 * four forms rely on join, which filters hostIps with IpValidator.
 */
package com.jalnovel.oversea.httpdns;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses the system resolver gave for one domain, both families together.
 */
public class LocalDnsResult extends HostIpList {

    public LocalDnsResult(String[] ips) {
        super(ips);
    }

    public static LocalDnsResult getEmpty() {
        return new LocalDnsResult(null);
    }

    /**
     * Callers receive the stored array itself, so writing to it changes this result.
     */
    public String[] getIps() {
        return hostIps;
    }

    /**
     * The IPv4 addresses joined with ",", or "0" when there is none.
     */
    public String getIpv4() {
        String ips = getIpv4OrEmpty();
        return TextUtils.isEmpty(ips) ? "0" : ips;
    }

    public String getIpv6() {
        String ips = getIpv6OrEmpty();
        return TextUtils.isEmpty(ips) ? "0" : ips;
    }

    public String getIpv4OrEmpty() {
        return join(false);
    }

    public String getIpv6OrEmpty() {
        return join(true);
    }

    private String join(boolean ipv6) {
        List<String> list = new ArrayList<>();
        for (String ip : hostIps) {
            if (ipv6 ? IpValidator.isIpv6(ip) : IpValidator.isIpv4(ip)) {
                list.add(ip);
            }
        }
        return TextUtils.join(",", list);
    }

    @Override
    public String toString() {
        return "LocalDnsResult{ipv4=" + getIpv4() + ", ipv6=" + getIpv6() + '}';
    }
}
