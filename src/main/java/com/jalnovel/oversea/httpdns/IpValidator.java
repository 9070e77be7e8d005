/*
 * Checks whether a string is an IPv4 or IPv6 literal, ignoring surrounding whitespace. Null or
 * empty input gives false.
 */
package com.jalnovel.oversea.httpdns;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Literal checks only; nothing is resolved.
 */
public final class IpValidator {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private IpValidator() {
    }

    public static boolean isIpv4(String ip) {
        return !TextUtils.isEmpty(ip) && IPV4.matcher(ip.trim()).matches();
    }

    public static boolean isIpv6(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        String s = ip.trim();
        // A zone suffix such as "%wlan0" is cut off before the check.
        int zone = s.indexOf('%');
        if (zone >= 0) {
            s = s.substring(0, zone);
        }
        // Only hex digits, colons and dots get past this line, so a host name is never handed to
        // InetAddress.
        if (!s.contains(":") || !s.matches("[0-9a-fA-F:.]+")) {
            return false;
        }
        try {
            return java.net.InetAddress.getByName(s) instanceof java.net.Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }
}
