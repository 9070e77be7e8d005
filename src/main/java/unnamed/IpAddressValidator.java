/*
 * Checks whether a string is an IPv4 or IPv6 address. IPv4 uses the platform's IP address pattern.
 * IPv6 is checked by hand: misplaced colons are rejected, the string is split on ":", the groups
 * produced by a "::" gap are normalized, and each group is validated as hexadecimal or as a
 * trailing IPv4 part and counted.
 */
package unnamed;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * IP地址验证工具类，用于判断字符串是否为有效的IP地址
 */
public class IpAddressValidator {

    // IPv4正则表达式
    private static final Pattern IPV4_PATTERN =
            Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

    public static boolean isIpAddress(String ipAddress) {
        return isIpv4(ipAddress) || isIpv6(ipAddress);
    }

    /**
     * The input must be non-null; the whole string is matched against Patterns.IP_ADDRESS.
     */
    public static boolean isIpv4(String str) {
        return Patterns.IP_ADDRESS.matcher(str).matches();
    }

    /**
     * IPv6常量
     */
    private static final int MAX_GROUP_LENGTH = 4;    // 每组最大长度
    private static final int MAX_GROUPS = 8;          // 最大组数
    private static final int HEX_RADIX = 16;          // 十六进制基数
    private static final int MAX_HEX_VALUE = 0xFFFF;  // 最大十六进制值
    public static boolean isIpv6(String ipAddress) {
        // 基本格式检查
        if (ipAddress.contains("::") &&
                ipAddress.indexOf("::") != ipAddress.lastIndexOf("::")) {
            return false; // 只能有一个双冒号
        }

        // 检查首尾字符
        if ((ipAddress.startsWith(":") && !ipAddress.startsWith("::")) ||
                (ipAddress.endsWith(":") && !ipAddress.endsWith("::"))) {
            return false;
        }

        // 分割并检查每个部分
        String[] groups = ipAddress.split(":");

        // 处理压缩表示法
        if (ipAddress.contains("::")) {
            List<String> groupList = new ArrayList<>(Arrays.asList(groups));

            // 处理结尾的双冒号
            if (ipAddress.endsWith("::")) {
                // split drops trailing empty strings, so "1::" yields only "1", and an empty group
                // is added back to mark the gap.
                groupList.add("");
            }
            // 处理开头的双冒号
            else if (ipAddress.startsWith("::") && !groupList.isEmpty()) {
                // A leading "::" yields two empty strings; one is removed so the gap counts once,
                // e.g. "::1" becomes "", "1".
                groupList.remove(0);
            }

            groups = groupList.toArray(new String[0]);
        }

        // 检查组数是否有效
        if (groups.length > MAX_GROUPS) {
            return false;
        }

        int realGroups = 0;
        int emptyGroups = 0;

        for (int i = 0; i < groups.length; i++) {
            String group = groups[i];

            // 连续空组计数
            if (group.length() == 0) {
                emptyGroups++;
                if (emptyGroups > 1) {
                    return false; // 不能有连续的空组
                }
                realGroups++;
                continue;
            }

            // 检查是否为IPv4映射的IPv6地址
            if (i == groups.length - 1 && group.contains(".")) {
                if (!isIpv4(group)) {
                    return false;
                }
                // IPv4映射的IPv6地址占用两组
                realGroups += 2;
                emptyGroups = 0;
                continue;
            }

            // 检查组长度
            if (group.length() > MAX_GROUP_LENGTH) {
                return false;
            }

            // 检查是否为有效的十六进制
            try {
                int value = Integer.parseInt(group, HEX_RADIX);
                if (value < 0 || value > MAX_HEX_VALUE) {
                    return false;
                }
                emptyGroups = 0;
            } catch (NumberFormatException e) {
                return false;
            }

            realGroups++;
        }

        // 检查总组数是否有效
        return realGroups <= MAX_GROUPS &&
                (realGroups == MAX_GROUPS || ipAddress.contains("::"));
    }
}
