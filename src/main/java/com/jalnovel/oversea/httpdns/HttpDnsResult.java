package com.jalnovel.oversea.httpdns;

import android.text.TextUtils;

/**
 * The answer of one HTTP DNS query for one address family. errorCode is "0" for an answer that
 * came back; any other value (an HTTP status, 301 for a timeout, ...) describes the failure.
 */
public class HttpDnsResult extends HostIpList {

    public String errorCode = "";
    public String errorMsg = "";

    private final boolean ipv6;
    private final int ttl;
    private final String clientIp;
    private final long createTime = System.currentTimeMillis();

    public HttpDnsResult(String[] ips, boolean ipv6, int ttl, String clientIp) {
        super(ips);
        this.ipv6 = ipv6;
        this.ttl = ttl;
        this.clientIp = clientIp == null ? "" : clientIp;
        this.errorCode = "0";
    }

    private HttpDnsResult(boolean ipv6, String errorCode, String errorMsg) {
        super(null);
        this.ipv6 = ipv6;
        this.ttl = 0;
        this.clientIp = "";
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * A fresh instance each time: callers write errorCode/errorMsg into it.
     */
    public static HttpDnsResult getEmpty() {
        return new HttpDnsResult(false, "", "");
    }

    public static HttpDnsResult error(boolean ipv6, String errorCode, String errorMsg) {
        return new HttpDnsResult(ipv6, errorCode, errorMsg);
    }

    public static boolean isSuccess(HttpDnsResult result) {
        return result != null && "0".equals(result.errorCode) && result.hostIps.length > 0;
    }

    /**
     * The addresses joined with ",", or "" when there is none.
     */
    public String getIps() {
        return TextUtils.join(",", hostIps);
    }

    public String getIpsOrZero() {
        String ips = getIps();
        return TextUtils.isEmpty(ips) ? "0" : ips;
    }

    public int getTtl() {
        return ttl;
    }

    public String getClientIp() {
        return clientIp;
    }

    public boolean isIpv6Query() {
        return ipv6;
    }

    public boolean hasIpv4() {
        for (String ip : hostIps) {
            if (IpValidator.isIpv4(ip)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasIpv6() {
        for (String ip : hostIps) {
            if (IpValidator.isIpv6(ip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once ttl seconds have passed since the answer arrived.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - createTime >= ttl * 1000L;
    }

    @Override
    public String toString() {
        return "HttpDnsResult{ips=" + getIps() + ", ipv6=" + ipv6 + ", ttl=" + ttl + ", clientIp=" + clientIp
                + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + '}';
    }
}
